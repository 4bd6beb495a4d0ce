package daltefen.livefootball.android.libs.tracker;

public final class R {}
