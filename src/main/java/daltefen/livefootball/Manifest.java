package daltefen.livefootball;

public final class Manifest {
  public static final class permission {
    /**
     * The push notification registration permission.
     */
    public static final String C2D_MESSAGE = "daltefen.livefootball.permission.C2D_MESSAGE";
  }
}
