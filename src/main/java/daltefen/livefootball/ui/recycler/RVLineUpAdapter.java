/*
 * Builds a lineup screen in a RecyclerView from a mixed list of row objects. Callers add header,
 * coaches, field, substitution, substitute-player, old-lineup, last-update and footer rows through
 * addDataRow and addFooter, and remove them all with clearData. getItemViewType maps each row's
 * class to an int type, onCreateViewHolder inflates the layout for that type, and onBindViewHolder
 * casts the row and the holder back to fill the views. The static row classes only carry the
 * values that binding reads. Old-lineup rows take the most work: text, card icons, colors, minutes
 * and a spoken description for a home and an away player side by side.
 */
package daltefen.livefootball.ui.recycler;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import daltefen.livefootball.R;
import daltefen.livefootball.domain.base.entities.soccer.SoccerLineUpPlayer;
import daltefen.livefootball.domain.base.entities.soccer.SubstitutionPlayer;
import daltefen.livefootball.ui.CustomFontTextView;
import daltefen.livefootball.ui.LastUpdateLineUpView;
import daltefen.livefootball.ui.SoccerFieldView;
import daltefen.livefootball.ui.SoccerSubstitutePlayerView;
import daltefen.livefootball.ui.SoccerSubstitutionsView;

import java.util.ArrayList;
import java.util.List;

public class RVLineUpAdapter extends RecyclerView.Adapter {
  /**
   * View type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder. They are
   * final with constant initializers, so they are compile-time constants and can be used as switch
   * case labels.
   */
  private final int TYPE_HEADER = 0;
  private final int TYPE_SUBSTITUTIONS = 1;
  private final int TYPE_SUBSTITUTE_PLAYERS = 2;
  private final int TYPE_COACHES = 3;
  private final int TYPE_SOCCER_FIELD = 4;
  private final int TYPE_OLD_LINEUP = 5;
  private final int TYPE_FOOTER = 6;
  private final int TYPE_LINE_UP_UPDATE = 7;


  /**
   * Rows in display order, where the list index is the adapter position; each element's class
   * alone decides its view type.
   */
  private List<Object> data = new ArrayList<>();

  public RVLineUpAdapter() {
  }

  /**
   * The row is appended with no notify call, so the RecyclerView shows it only after the caller
   * notifies the adapter; a row of any class not checked in getItemViewType gets type -1.
   */
  public void addDataRow(Object dataRow) {
    data.add(dataRow);
  }

  /**
   * RVFooter is private, so this is the only way to add a footer row.
   */
  public void addFooter() {
    data.add(new RVFooter());
  }

  /**
   * Like addDataRow, this does not notify the RecyclerView; the caller must do so before the list
   * is laid out again.
   */
  public void clearData() {
    data.clear();
  }

  /**
   * Inflates a layout chosen by viewType without attaching it to parent, since RecyclerView
   * attaches it itself. Any code not listed, including -1 from getItemViewType, falls to the
   * default branch and gets a substitutions holder.
   */
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    switch (viewType) {
      case TYPE_HEADER: {
        View view =
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_soccer_lineup_header, parent, false);

        return new ViewHolderHeader(view);
      }

      case TYPE_SUBSTITUTIONS: {
        View view =
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_substitutions, parent, false);

        return new ViewHolderSubstitutions(view);
      }

      case TYPE_SUBSTITUTE_PLAYERS: {
        View view =
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_substitute_players, parent, false);

        return new ViewHolderSubstitutePlayers(view);
      }

      case TYPE_COACHES: {
        View view =
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_soccer_lineup_coaches, parent, false);

        return new ViewHolderCoaches(view);
      }

      case TYPE_SOCCER_FIELD: {
        View view =
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_soccer_lineup_field, parent, false);

        return new ViewHolderLineUpField(view);
      }

      case TYPE_OLD_LINEUP: {
        View view =
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_soccer_old_lineup, parent, false);

        return new ViewHolderOldLineUp(view);
      }

      case TYPE_FOOTER: {
        View view =
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_empty_footer, parent, false);

        // The footer holder takes the empty footer layout and a fixed value of 120, which is
        // handed to ViewHolderFooter unchanged.
        return new ViewHolderFooter(view, 120);
      }

      case TYPE_LINE_UP_UPDATE: {
        View view =
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_lineup_last_update, parent, false);

        return new ViewHolderLineupLastUpdate(view);
      }

      // Returns the same holder as TYPE_SUBSTITUTIONS, so this method never returns null.
      default: {
        View view =
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_substitutions, parent, false);

        return new ViewHolderSubstitutions(view);
      }
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Skips binding when RecyclerView passes NO_POSITION, since data.get would throw on that
    // value.
    if (position == RecyclerView.NO_POSITION) {
      return;
    }
    // The type is taken from the same row that is read next, so every cast below matches the class
    // that getItemViewType tested for this position.
    int viewType = getItemViewType(position);

    Object dataRow = data.get(position);

    switch (viewType) {
      case TYPE_HEADER: {
        RVLineUpAdapterHeaderRow headerRow = (RVLineUpAdapterHeaderRow) dataRow;

        ViewHolderHeader viewHolderHeader = (ViewHolderHeader) holder;
        viewHolderHeader.headerName.setText(headerRow.headerName);
        break;
      }

      case TYPE_SUBSTITUTIONS: {
        RVLineUpAdapterSubstitutionRow substitutionRow = (RVLineUpAdapterSubstitutionRow) dataRow;

        ViewHolderSubstitutions viewSubstitutions = (ViewHolderSubstitutions) holder;

        SubstitutionPlayer[] homeSubstitutionPlayers = substitutionRow.home;
        SubstitutionPlayer[] awaySubstitutionPlayers = substitutionRow.away;
        viewSubstitutions.soccerSubstitutionsView.setSubstitutePlayers(homeSubstitutionPlayers,
            awaySubstitutionPlayers);
        break;
      }
      case TYPE_SUBSTITUTE_PLAYERS: {
        RVLineUpAdapterSubstitutePlayersRow substitutePlayersRow =
            (RVLineUpAdapterSubstitutePlayersRow) dataRow;

        ViewHolderSubstitutePlayers viewHolderSubstitutePlayers =
            (ViewHolderSubstitutePlayers) holder;

        viewHolderSubstitutePlayers.soccerSubstitutePlayer.setSubstitutePlayers(
            substitutePlayersRow.home, substitutePlayersRow.away);
        break;
      }
      case TYPE_COACHES: {
        RVLineUpAdapterCoachesRow coachesRow = (RVLineUpAdapterCoachesRow) dataRow;

        ViewHolderCoaches viewHolderCoaches = (ViewHolderCoaches) holder;
        viewHolderCoaches.homeCoach.setText(coachesRow.homeCoach);
        viewHolderCoaches.awayCoach.setText(coachesRow.awayCoach);
        break;
      }
      case TYPE_SOCCER_FIELD: {
        RVLineUpAdapterElevenRow row = (RVLineUpAdapterElevenRow) dataRow;

        ViewHolderLineUpField viewHolderLineUpField = (ViewHolderLineUpField) holder;
        // Players are passed first, then standings and team names, each pair as home followed by
        // away.
        viewHolderLineUpField.soccerFieldView.addPlayerToMapIfTheHaveLineUpInformation(
            row.homePlayers, row.awayPlayers);
        viewHolderLineUpField.soccerFieldView.setHomeStanding(row.homeStanding);
        viewHolderLineUpField.soccerFieldView.setAwayStanding(row.awayStanding);

        viewHolderLineUpField.soccerFieldView.setHomeTeam(row.homeTeam);
        viewHolderLineUpField.soccerFieldView.setAwayTeam(row.awayTeam);
        break;
      }
      case TYPE_OLD_LINEUP: {
        RVLineUpAdapterOldLineUpRow row = (RVLineUpAdapterOldLineUpRow) dataRow;

        ViewHolderOldLineUp viewHolderOldLineUp = (ViewHolderOldLineUp) holder;

        // Collects a spoken description of both players; it is set on the whole row once both
        // sides are done, so accessibility services read the pair as one item.
        StringBuilder itemViewContentDescription = new StringBuilder();

        SoccerLineUpPlayer homeOldLineUpPlayer = row.home;
        SoccerLineUpPlayer awayOldLineUpPlayer = row.away;

        // Resources and context come from the row's own view, so strings and colors follow that
        // view's configuration.
        Resources resources = viewHolderOldLineUp.homePlayer.getResources();

        // Home player;
        if (homeOldLineUpPlayer.positionInLineUpShortCut.equals("")) {
          viewHolderOldLineUp.homePlayer.setText(homeOldLineUpPlayer.player.name);
          itemViewContentDescription.append("Home team: ")
              .append(homeOldLineUpPlayer.player.name)
              .append(", ");
        } else {
          // A shortcut is appended to the name in brackets, while the description uses the full
          // position text from getPositionText, which is empty for codes outside 1 to 4.
          viewHolderOldLineUp.homePlayer.setText(
              homeOldLineUpPlayer.player.name
                  + " ("
                  + homeOldLineUpPlayer.positionInLineUpShortCut
                  + ")");

          itemViewContentDescription.append("Home team: ")
              .append(homeOldLineUpPlayer.player.name)
              .append(", ")
              .append(getPositionText(homeOldLineUpPlayer.positionInLineUp, resources))
              .append(", ");
        }

        Context context = viewHolderOldLineUp.homePlayer.getContext();

        // A red card is checked before a second yellow, so a player flagged with both shows the
        // red-card icon and text. Both cases set the icon and its own description, because a
        // recycled holder may still carry the previous row's icon.
        if (homeOldLineUpPlayer.hasRedCard || homeOldLineUpPlayer.hasYellowRedCard) {
          viewHolderOldLineUp.homeIcon.setVisibility(View.VISIBLE);
          if (homeOldLineUpPlayer.hasRedCard) {
            viewHolderOldLineUp.homeIcon.setBackground(
                ContextCompat.getDrawable(context, R.drawable.ic_soccer_red_card));
            viewHolderOldLineUp.homeIcon.setContentDescription(
                resources.getString(R.string.home_red_card_icon));

            itemViewContentDescription.append("sent off, Red card, ");
          } else {
            viewHolderOldLineUp.homeIcon.setBackground(
                ContextCompat.getDrawable(context, R.drawable.ic_soccer_yellow_red_card));
            viewHolderOldLineUp.homeIcon.setContentDescription(
                resources.getString(R.string.home_second_yellow_card_icon));

            itemViewContentDescription.append("sent off, Second yellow card, ");
          }

          viewHolderOldLineUp.homePlayer.setTextColor(
              ContextCompat.getColor(context, R.color.subst_out));
          viewHolderOldLineUp.homeTime.setTextColor(
              ContextCompat.getColor(context, R.color.subst_out));
        } else {
          // INVISIBLE rather than GONE keeps the icon's space, so names and times stay aligned
          // across rows with and without cards.
          viewHolderOldLineUp.homeIcon.setVisibility(View.INVISIBLE);
        }

        // This block runs after the card block, so the color it sets is the color the row ends
        // with. Setting white in the else branch resets text left gray by a recycled holder.
        if (homeOldLineUpPlayer.isSubstitutionOut) {
          viewHolderOldLineUp.homePlayer.setTextColor(
              ContextCompat.getColor(context, R.color.subst_out));
          viewHolderOldLineUp.homeTime.setTextColor(
              ContextCompat.getColor(context, R.color.subst_out));

          // Example: a home player who left in minute 63 adds " substituted out 63 minute, " to
          // the description.
          itemViewContentDescription.append(" substituted out ")
              .append(homeOldLineUpPlayer.minutesLeftPlayField)
              .append(" minute, ");
        } else {
          viewHolderOldLineUp.homePlayer.setTextColor(
              ContextCompat.getColor(context, R.color.white_text));
          viewHolderOldLineUp.homeTime.setTextColor(
              ContextCompat.getColor(context, R.color.white_text));
        }

        // Away player;
        if (awayOldLineUpPlayer.positionInLineUpShortCut.equals("")) {
          viewHolderOldLineUp.awayPlayer.setText(awayOldLineUpPlayer.player.name);
          // Example: a home player with shortcut text and position 1 and an away player with no
          // shortcut and no cards give "Home team: <name>, <goalkeeper text>, Away team: <name>".
          itemViewContentDescription.append("Away team: ")
              .append(awayOldLineUpPlayer.player.name);
        } else {
          viewHolderOldLineUp.awayPlayer.setText(
              awayOldLineUpPlayer.player.name
                  + " ("
                  + awayOldLineUpPlayer.positionInLineUpShortCut
                  + ")");

          itemViewContentDescription.append("Away team: ")
              .append(awayOldLineUpPlayer.player.name)
              .append(", ")
              .append(getPositionText(awayOldLineUpPlayer.positionInLineUp, resources));
        }

        if (awayOldLineUpPlayer.hasRedCard || awayOldLineUpPlayer.hasYellowRedCard) {
          viewHolderOldLineUp.awayIcon.setVisibility(View.VISIBLE);
          if (awayOldLineUpPlayer.hasRedCard) {
            viewHolderOldLineUp.awayIcon.setBackground(
                ContextCompat.getDrawable(context, R.drawable.ic_soccer_red_card));
            viewHolderOldLineUp.awayIcon.setContentDescription(
                resources.getString(R.string.away_red_card_icon));

            itemViewContentDescription.append(", sent off, Red card.");
          } else {
            viewHolderOldLineUp.awayIcon.setBackground(
                ContextCompat.getDrawable(context, R.drawable.ic_soccer_yellow_red_card));
            viewHolderOldLineUp.awayIcon.setContentDescription(
                resources.getString(R.string.away_second_yellow_card_icon));

            itemViewContentDescription.append(", sent off, Second yellow card.");
          }

          viewHolderOldLineUp.awayPlayer.setTextColor(
              ContextCompat.getColor(context, R.color.subst_out));
          viewHolderOldLineUp.awayTime.setTextColor(
              ContextCompat.getColor(context, R.color.subst_out));
        } else {
          viewHolderOldLineUp.awayIcon.setVisibility(View.INVISIBLE);
        }

        if (awayOldLineUpPlayer.isSubstitutionOut) {
          viewHolderOldLineUp.awayPlayer.setTextColor(
              ContextCompat.getColor(context, R.color.subst_out));
          viewHolderOldLineUp.awayTime.setTextColor(
              ContextCompat.getColor(context, R.color.subst_out));

          itemViewContentDescription.append(" substituted out ")
              .append(awayOldLineUpPlayer.minutesLeftPlayField)
              .append(" minute. ");
        } else {
          viewHolderOldLineUp.awayPlayer.setTextColor(
              ContextCompat.getColor(context, R.color.white_text));
          viewHolderOldLineUp.awayTime.setTextColor(
              ContextCompat.getColor(context, R.color.white_text));
        }

        // Set only after both sides are appended, replacing whatever description a recycled holder
        // had.
        viewHolderOldLineUp.itemView.setContentDescription(
            itemViewContentDescription.toString());

        // Visibility of names and minutes;
        if (homeOldLineUpPlayer.player.name.equals("")) {
          viewHolderOldLineUp.homePlayer.setVisibility(View.INVISIBLE);
        } else {
          viewHolderOldLineUp.homePlayer.setVisibility(View.VISIBLE);
        }

        // -1 in both minute fields means no substitution time, and the time is hidden.
        if (homeOldLineUpPlayer.minutesEnteredPlayFiled == -1
            && homeOldLineUpPlayer.minutesLeftPlayField == -1) {
          viewHolderOldLineUp.homeTime.setVisibility(View.INVISIBLE);
        } else {
          // The entry minute takes priority over the exit minute. For example, entered -1 and left
          // 63 shows "63", and entered 70 and left -1 shows "70".
          int minutes = homeOldLineUpPlayer.minutesEnteredPlayFiled == -1
              ? homeOldLineUpPlayer.minutesLeftPlayField
              : homeOldLineUpPlayer.minutesEnteredPlayFiled;
          viewHolderOldLineUp.homeTime.setText(String.valueOf(minutes));
          viewHolderOldLineUp.homeTime.setVisibility(View.VISIBLE);
        }

        // Same rule as the home side: an empty away name hides its text and keeps its space.
        if (awayOldLineUpPlayer.player.name.equals("")) {
          viewHolderOldLineUp.awayPlayer.setVisibility(View.INVISIBLE);
        } else {
          viewHolderOldLineUp.awayPlayer.setVisibility(View.VISIBLE);
        }

        // Same minute rule as the home side, applied to the away fields.
        if (awayOldLineUpPlayer.minutesEnteredPlayFiled == -1
            && awayOldLineUpPlayer.minutesLeftPlayField == -1) {
          viewHolderOldLineUp.awayTime.setVisibility(View.INVISIBLE);
        } else {
          int minutes = awayOldLineUpPlayer.minutesEnteredPlayFiled == -1
              ? awayOldLineUpPlayer.minutesLeftPlayField
              : awayOldLineUpPlayer.minutesEnteredPlayFiled;
          viewHolderOldLineUp.awayTime.setText(String.valueOf(minutes));
          viewHolderOldLineUp.awayTime.setVisibility(View.VISIBLE);
        }
        break;
      }

      case TYPE_LINE_UP_UPDATE: {
        ViewHolderLineupLastUpdate viewLineupLastUpdate = (ViewHolderLineupLastUpdate) holder;
        // The row is read again from data at the same position, so it is the same object as
        // dataRow.
        RVLineupLastUpdateRow lineupLastUpdateRow = (RVLineupLastUpdateRow) data.get(position);
        // bindTo sets the time text and the confirmed flag on the row's LastUpdateLineUpView.
        viewLineupLastUpdate.bindTo(lineupLastUpdateRow);
      }

      default: {

        break;
      }
    }
  }

  @Override
  public int getItemCount() {
    // One item per row in data, footer included.
    return data.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Tests the row's class one by one; only the first match counts. A null row matches no
    // instanceof check and gets -1.
    Object dataObject = data.get(position);

    if (dataObject instanceof RVLineUpAdapterSubstitutionRow) {
      return TYPE_SUBSTITUTIONS;
    }

    if (dataObject instanceof RVLineUpAdapterSubstitutePlayersRow) {
      return TYPE_SUBSTITUTE_PLAYERS;
    }

    if (dataObject instanceof RVLineUpAdapterHeaderRow) {
      return TYPE_HEADER;
    }

    if (dataObject instanceof RVLineUpAdapterCoachesRow) {
      return TYPE_COACHES;
    }

    if (dataObject instanceof RVLineUpAdapterElevenRow) {
      return TYPE_SOCCER_FIELD;
    }

    if (dataObject instanceof RVLineUpAdapterOldLineUpRow) {
      return TYPE_OLD_LINEUP;
    }

    if (dataObject instanceof RVFooter) {
      return TYPE_FOOTER;
    }

    if (dataObject instanceof RVLineupLastUpdateRow) {
      return TYPE_LINE_UP_UPDATE;
    }

    // -1 is not one of the TYPE constants, so onCreateViewHolder gives it a substitutions holder
    // and onBindViewHolder binds nothing to it.
    return -1;
  }

  /**
   * Maps position codes 1 to 4 to goalkeeper, defender, midfield and forward strings; any other
   * code gives "", which leaves an empty part between commas in the spoken description.
   */
  String getPositionText(int positionInLineUp, Resources resources) {
    switch (positionInLineUp) {
      case 1: {
        return resources.getString(R.string.lineup_goalkeeper);
      }

      case 2: {
        return resources.getString(R.string.lineup_defender);
      }

      case 3: {
        return resources.getString(R.string.lineup_midfield);
      }

      case 4: {
        return resources.getString(R.string.lineup_forward);
      }
    }

    return "";
  }

  /**
   * Empty marker class whose only role is to be matched in getItemViewType as the footer row.
   */
  private class RVFooter {

  }

  /**
   * Holder for a header row; binding sets its single text view from
   * RVLineUpAdapterHeaderRow.headerName.
   */
  private class ViewHolderHeader extends RecyclerView.ViewHolder implements ViewHolderItemDecorate {
    CustomFontTextView headerName;

    ViewHolderHeader(View itemView) {
      super(itemView);

      headerName = itemView.findViewById(R.id.soccer_lineup_header_name);
    }

    /**
     * Header, coaches, field and last-update holders return false from isDecorate, while
     * substitution, substitute-player and old-lineup holders return true.
     */
    @Override public boolean isDecorate() {
      return false;
    }
  }

  /**
   * Holder for a substitute-players row; its custom view receives the home and away players
   * together.
   */
  private class ViewHolderSubstitutePlayers extends RecyclerView.ViewHolder
      implements ViewHolderItemDecorate {
    SoccerSubstitutePlayerView soccerSubstitutePlayer;

    ViewHolderSubstitutePlayers(View itemView) {
      super(itemView);

      soccerSubstitutePlayer =
          itemView.findViewById(R.id.soccer_substitute_players);
    }

    @Override public boolean isDecorate() {
      return true;
    }
  }

  /**
   * Holder for a substitutions row, also used for unknown view types by onCreateViewHolder.
   */
  private class ViewHolderSubstitutions extends RecyclerView.ViewHolder
      implements ViewHolderItemDecorate {
    SoccerSubstitutionsView soccerSubstitutionsView;

    ViewHolderSubstitutions(View itemView) {
      super(itemView);

      soccerSubstitutionsView =
          itemView.findViewById(R.id.soccer_substitutions_view);
    }

    @Override public boolean isDecorate() {
      return true;
    }
  }

  /**
   * Holder for a coaches row, with one text view per team.
   */
  private class ViewHolderCoaches extends RecyclerView.ViewHolder implements ViewHolderItemDecorate {
    CustomFontTextView homeCoach;
    CustomFontTextView awayCoach;

    ViewHolderCoaches(View itemView) {
      super(itemView);

      homeCoach = itemView.findViewById(R.id.soccer_lineup_home_coach);
      awayCoach = itemView.findViewById(R.id.soccer_lineup_away_coach);
    }

    @Override public boolean isDecorate() {
      return false;
    }
  }

  /**
   * Holder for the field row; all field drawing data is handed to its SoccerFieldView.
   */
  private class ViewHolderLineUpField extends RecyclerView.ViewHolder
      implements ViewHolderItemDecorate {
    SoccerFieldView soccerFieldView;

    ViewHolderLineUpField(View itemView) {
      super(itemView);

      soccerFieldView = itemView.findViewById(R.id.soccer_field);
    }

    @Override public boolean isDecorate() {
      return false;
    }
  }

  /**
   * Holder for one old-lineup line, with a time, a name and a card icon for each side. Every view
   * is written on each bind because the holder is reused for other players.
   */
  private class ViewHolderOldLineUp extends RecyclerView.ViewHolder
      implements ViewHolderItemDecorate {
    CustomFontTextView homeTime;
    CustomFontTextView homePlayer;
    CustomFontTextView awayTime;
    CustomFontTextView awayPlayer;
    ImageView homeIcon;
    ImageView awayIcon;

    ViewHolderOldLineUp(View itemView) {
      super(itemView);

      homeTime = itemView.findViewById(R.id.soccer_old_lineup_time_home);
      homePlayer = itemView.findViewById(R.id.soccer_old_lineup_home_player);
      awayTime = itemView.findViewById(R.id.soccer_old_lineup_time_away);
      awayPlayer = itemView.findViewById(R.id.soccer_old_lineup_away_player);

      homeIcon = itemView.findViewById(R.id.soccer_old_lineup_home_icon);
      awayIcon = itemView.findViewById(R.id.soccer_old_lineup_away_icon);
    }

    @Override public boolean isDecorate() {
      return true;
    }
  }

  /**
   * Row for a section header; onBindViewHolder reads headerName directly.
   */
  public static class RVLineUpAdapterHeaderRow {
    final String headerName;

    public RVLineUpAdapterHeaderRow(String headerName) {
      this.headerName = headerName;
    }
  }

  /**
   * Row carrying the home and away substitution arrays, passed to the view as the same references
   * with no copy.
   */
  public static class RVLineUpAdapterSubstitutionRow {
    final SubstitutionPlayer[] home;
    final SubstitutionPlayer[] away;

    public RVLineUpAdapterSubstitutionRow(SubstitutionPlayer[] home,
        SubstitutionPlayer[] away) {
      this.home = home;
      this.away = away;
    }
  }

  /**
   * Row pairing one home and one away substitute player for a single line.
   */
  public static class RVLineUpAdapterSubstitutePlayersRow {
    final SoccerLineUpPlayer home;
    final SoccerLineUpPlayer away;

    public RVLineUpAdapterSubstitutePlayersRow(SoccerLineUpPlayer home,
        SoccerLineUpPlayer away) {
      this.home = home;
      this.away = away;
    }
  }

  /**
   * Row carrying both coach names as display strings.
   */
  public static class RVLineUpAdapterCoachesRow {
    final String homeCoach;
    final String awayCoach;

    public RVLineUpAdapterCoachesRow(String homeCoach,
        String awayCoach) {
      this.homeCoach = homeCoach;
      this.awayCoach = awayCoach;
    }
  }

  /**
   * Row carrying both teams' player lists, standing arrays and team names for the field view; the
   * lists and arrays are kept as the same references that were passed in.
   */
  public static class RVLineUpAdapterElevenRow {
    final List<SoccerLineUpPlayer> homePlayers;
    final List<SoccerLineUpPlayer> awayPlayers;
    final int[] homeStanding;
    final int[] awayStanding;
    final String homeTeam;
    final String awayTeam;

    public RVLineUpAdapterElevenRow(List<SoccerLineUpPlayer> homePlayers,
        List<SoccerLineUpPlayer> awayPlayers, int[] homeStanding, int[] awayStanding,
        String homeTeam, String awayTeam) {
      this.homePlayers = homePlayers;
      this.awayPlayers = awayPlayers;
      this.homeStanding = homeStanding;
      this.awayStanding = awayStanding;
      this.homeTeam = homeTeam;
      this.awayTeam = awayTeam;
    }
  }

  /**
   * Row pairing a home and an away player for one old-lineup line. Both must be non-null, with
   * non-null names and position shortcuts, because binding calls equals on those strings.
   */
  public static class RVLineUpAdapterOldLineUpRow {
    final SoccerLineUpPlayer home;
    final SoccerLineUpPlayer away;

    public RVLineUpAdapterOldLineUpRow(SoccerLineUpPlayer home,
        SoccerLineUpPlayer away) {
      this.home = home;
      this.away = away;
    }
  }

  /**
   * Row for the lineup update line: a time text to display and whether the lineups are confirmed.
   */
  public static class RVLineupLastUpdateRow {
    final String lastUpdateLineUpTime;
    final boolean isLineUpsConfirmed;

    public RVLineupLastUpdateRow(String lastUpdateLineUpTime, boolean isLineUpsConfirmed) {
      this.lastUpdateLineUpTime = lastUpdateLineUpTime;
      this.isLineUpsConfirmed = isLineUpsConfirmed;
    }
  }

  private class ViewHolderLineupLastUpdate extends RecyclerView.ViewHolder implements ViewHolderItemDecorate
  {

    LastUpdateLineUpView lastUpdateLineUpView;

    public ViewHolderLineupLastUpdate(View itemView) {
      super(itemView);
      // The inflated root is cast directly to LastUpdateLineUpView, so view_lineup_last_update
      // must have that view as its root or the cast throws.
      lastUpdateLineUpView = (LastUpdateLineUpView) itemView;
    }


    /**
     * Copies both row fields into the view, the time text first and then the confirmed flag.
     */
    public void bindTo(RVLineupLastUpdateRow rvLineupLastUpdateRow){
      lastUpdateLineUpView.setLastUpdateTimeText(rvLineupLastUpdateRow.lastUpdateLineUpTime);
      lastUpdateLineUpView.setIsLineUpsConfirmed(rvLineupLastUpdateRow.isLineUpsConfirmed);
    }


    @Override public boolean isDecorate() {
      return false;
    }
  }
}
