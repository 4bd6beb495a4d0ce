// Stand-in for the feed host: the encoded match, menu, stage and detail feeds, computed from the
// data set per request.
package standin;

import daltefen.livefootball.encryption.Encryption;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Predicate;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.json.simple.parser.JSONParser;

/**
 * Stands in for the feed host (api.{feed-domain}): match lists, menus,
 * stages with league tables, match details with head-to-head and last/next matches, odds and the
 * cricket static data, all built per request from the data set in stubs/standin/data/{sport}.json
 * and encoded as the app's Encryption reads them.
 */
public final class Feed {

    private static final long PROVIDER = 1;
    private static final DateTimeFormatter ESD = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final Set<String> INTERNAL = new HashSet<>(Arrays.asList("id", "d", "t", "odds"));
    private static final Set<String> DETAIL = new HashSet<>(Arrays.asList("Incs", "Lu", "Stat", "Com", "Subs",
            "Prns", "SDInn", "Vnm", "Vsp", "Refs", "Vcap", "Vest", "Vcy", "Eloff", "Vcid", "TPa", "TCho", "Vends"));
    private static final List<Long> GOALS = Arrays.asList(36L, 37L, 47L, 50L, 51L, 57L, 66L);

    /**
     * A match of the data set with the stage and country it belongs to.
     */
    private static final class MatchEntry {
        final JSONObject json;
        final JSONObject stage;
        final JSONObject country;
        final String sport;

        MatchEntry(JSONObject json, JSONObject stage, JSONObject country, String sport) {
            this.json = json;
            this.stage = stage;
            this.country = country;
            this.sport = sport;
        }

        long epr() {
            return ((Number) json.get("Epr")).longValue();
        }
    }

    private static final Comparator<MatchEntry> BY_TIME = new Comparator<MatchEntry>() {
        @Override
        public int compare(MatchEntry a, MatchEntry b) {
            long d = ((Number) a.json.get("d")).longValue() - ((Number) b.json.get("d")).longValue();
            return d != 0 ? Long.signum(d) : ((String) a.json.get("t")).compareTo((String) b.json.get("t"));
        }
    };

    private final Map<String, JSONObject> roots = new HashMap<>();
    private final Map<String, List<MatchEntry>> matches = new HashMap<>();

    Feed(File dir) {
        for (String sport : new String[]{"soccer", "hockey", "basketball", "tennis", "cricket"}) {
            JSONObject root = (JSONObject) read(new File(dir, sport + ".json"));
            List<MatchEntry> list = new ArrayList<>();
            for (Object country : (JSONArray) root.get("countries")) {
                for (Object stage : (JSONArray) ((JSONObject) country).get("stages")) {
                    List<MatchEntry> ofStage = new ArrayList<>();
                    for (Object m : (JSONArray) ((JSONObject) stage).get("matches")) {
                        ofStage.add(new MatchEntry((JSONObject) m, (JSONObject) stage, (JSONObject) country, sport));
                    }
                    Collections.sort(ofStage, BY_TIME);
                    list.addAll(ofStage);
                }
            }
            roots.put(sport, root);
            matches.put(sport, list);
        }
    }

    static Object read(File file) {
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return new JSONParser().parse(in);
        } catch (Exception e) {
            throw new IllegalStateException("standin data " + file, e);
        }
    }

    /**
     * Path: /~~/app/09/{feed}/{sport}/{arguments}..., the last argument being the
     * time-zone offset where the feed takes one.
     */
    Server.Response answer(Server.Request request) throws Exception {
        final String[] p = request.path.split("/");
        if (p.length < 6 || !matches.containsKey(p[5])) {
            return Server.Response.NOT_FOUND;
        }
        String sport = p[5];
        List<MatchEntry> all = matches.get(sport);
        Object out;
        switch (p[4]) {
            case "home": {
                final int tz = tz(p, 6);
                final LocalDate today = LocalDateTime.now(ZoneOffset.UTC).plusMinutes(tz).toLocalDate();
                out = stages(select(all, x -> x.epr() == 1 || local(x, tz).toLocalDate().equals(today)), tz, false);
                break;
            }
            case "live":
                out = stages(select(all, x -> x.epr() == 1), tz(p, 6), false);
                break;
            case "category": {
                final int tz = tz(p, 7);
                if (p.length > 6 && p[6].matches("\\d{4}-\\d{2}-\\d{2}")) {
                    final LocalDate day = LocalDate.parse(p[6]);
                    out = stages(select(all, x -> local(x, tz).toLocalDate().equals(day)), tz, false);
                } else {
                    List<MatchEntry> country = select(all, x -> p.length > 6 && p[6].equals(x.country.get("Ccd")));
                    out = country.isEmpty() ? null : stages(country, tz, false);
                }
                break;
            }
            case "menu":
            case "menu-more":
                out = menu(sport, "menu-more".equals(p[4]));
                break;
            case "mym":
                out = myMatches(all, request.text());
                break;
            case "stage":
                out = p.length > 7 ? stage(sport, all, p[6], p[7], tz(p, 8)) : null;
                break;
            case "match":
            case "match@":
            case "match-x":
            case "match-x@":
            case "match-o":
                out = p.length > 6 ? detail(sport, all, p[4], p[6], tz(p, 7)) : null;
                break;
            case "static":
                out = "cricket".equals(sport) ? cricketStatic(all) : null;
                break;
            default:
                out = null;
        }
        if (out == null) {
            return Server.Response.NOT_FOUND;
        }
        return new Server.Response(200, "text/plain", encode(JSONValue.toJSONString(out)));
    }

    /**
     * The response framing: 16 ignored bytes, a 19-byte time stamp (seconds 00, so the key stays under
     * 79) and the text rotated by key and position, in reverse order.
     */
    public static byte[] encode(String json) {
        StringBuilder ascii = new StringBuilder();
        for (char c : json.toCharArray()) {
            ascii.append(c > 0x7E ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        byte[] text = ascii.toString().getBytes(StandardCharsets.US_ASCII);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:'00'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        byte[] stamp = format.format(new Date()).getBytes(StandardCharsets.US_ASCII);
        int key = new Encryption().getKey(stamp);
        byte[] body = new byte[35 + text.length];
        Arrays.fill(body, 0, 16, (byte) '0');
        System.arraycopy(stamp, 0, body, 16, 19);
        for (int i = 0; i < text.length; i++) {
            int c = text[i];
            if (c >= 0x28 && c <= 0x7E) {
                c += key + (i + 1) % 10;
                if (c > 0x7E) {
                    c -= 87;
                }
            }
            body[body.length - 1 - i] = (byte) c;
        }
        return body;
    }

    /**
     * "1.0", "5.30", "-3.30" (hours.minutes) to minutes; anything else is UTC.
     */
    private static int tz(String[] p, int index) {
        try {
            String[] parts = p[index].split("\\.");
            int hours = Integer.parseInt(parts[0]);
            int minutes = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
            return hours * 60 + (parts[0].startsWith("-") ? -minutes : minutes);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static LocalDateTime local(MatchEntry x, int tz) {
        LocalDate day = LocalDate.now(ZoneOffset.UTC).plusDays(((Number) x.json.get("d")).longValue());
        return day.atTime(LocalTime.parse((String) x.json.get("t"))).plusMinutes(tz);
    }

    private static List<MatchEntry> select(List<MatchEntry> all, Predicate<MatchEntry> keep) {
        List<MatchEntry> out = new ArrayList<>();
        for (MatchEntry x : all) {
            if (keep.test(x)) {
                out.add(x);
            }
        }
        return out;
    }

    private static JSONObject obj(Object... pairs) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.put(pairs[i], pairs[i + 1]);
        }
        return o;
    }

    private static JSONArray list(Object... items) {
        JSONArray list = new JSONArray();
        list.addAll(Arrays.asList(items));
        return list;
    }

    private static String name(Object team) {
        return team instanceof String ? (String) team : String.join("/", (List<String>) team);
    }

    private static JSONArray team(Object team) {
        JSONArray out = new JSONArray();
        for (Object player : team instanceof String ? Collections.singletonList(team) : (List<?>) team) {
            out.add(obj("Nm", player));
        }
        return out;
    }

    private static int number(Object score) {
        try {
            return Integer.parseInt((String) score);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /**
     * 1 or 2 for a finished match won on the score (or the shoot-out), else the stored Ewt or null.
     */
    private static Long winner(JSONObject m) {
        String side = m.containsKey("Trp1") ? "Trp" : "Tr";
        int home = number(m.get(side + "1"));
        int away = number(m.get(side + "2"));
        if (((Number) m.get("Epr")).longValue() == 2 && home >= 0 && away >= 0 && home != away) {
            return home > away ? 1L : 2L;
        }
        return (Long) m.get("Ewt");
    }

    private static JSONObject stg(MatchEntry x) {
        JSONObject s = obj("Scd", x.stage.get("Scd"), "Cnm", x.country.get("Cnm"), "Snm", x.stage.get("Snm"),
                "Ccd", x.country.get("Ccd"));
        if (x.stage.containsKey("Scu")) {
            s.put("Scu", x.stage.get("Scu"));
        }
        return s;
    }

    private JSONObject event(MatchEntry x, int tz, boolean detail) {
        JSONObject m = x.json;
        JSONObject e = new JSONObject();
        for (Object key : m.keySet()) {
            if (!INTERNAL.contains(key) && (detail || !DETAIL.contains(key))) {
                e.put(key, m.get(key));
            }
        }
        e.put("IDs", list(obj("P", PROVIDER, "ID", m.get("id"), "d", 1L)));
        e.put("Esd", Long.parseLong(local(x, tz).format(ESD)));
        e.put("T1", team(m.get("T1")));
        e.put("T2", team(m.get("T2")));
        long info = 2;
        String[] keys = {"Incs", "Subs", "Lu", "Stat", "Com", "odds"};
        long[] bits = {8, 0x10, 0x60, 0x100, 0x200, 0x400};
        for (int i = 0; i < keys.length; i++) {
            info |= m.containsKey(keys[i]) ? bits[i] : 0;
        }
        e.put("EO", info);
        if (!m.containsKey("Eps")) {
            e.put("Eps", x.epr() == 0 ? "NS" : "FT");
        }
        if (winner(m) != null) {
            e.put("Ewt", winner(m));
        }
        if (m.containsKey("SDInn")) {
            long wickets = 0;
            for (Object inning : (JSONArray) m.get("SDInn")) {
                Object fall = ((JSONObject) inning).get("FoW");
                wickets += fall == null ? 0 : ((JSONArray) fall).size();
                info |= ((JSONObject) inning).containsKey("Com") ? 0x200 : 0;
            }
            e.put("EO", info);
            e.put("SDInnX", (long) ((JSONArray) m.get("SDInn")).size());
            e.put("SDFowX", wickets);
        }
        if (detail) {
            e.put("Stg", stg(x));
            expandDetail(x, e);
        }
        return e;
    }

    /**
     * Turns the data set's compact players, line-ups, substitutions and incidents into the feed's
     * keys (hockey incident times in seconds, line-ups updated an hour before the start), and the
     * odds triple into the 1x2 block (live odds for a live match).
     */
    private void expandDetail(MatchEntry x, JSONObject e) {
        JSONObject m = x.json;
        Map<Object, Object> shirts = new HashMap<>();
        if (m.containsKey("Prns")) {
            JSONArray players = new JSONArray();
            for (Object p : (JSONArray) m.get("Prns")) {
                List<?> player = (List<?>) p;
                players.add(obj("Pid", player.get(0), "Nm", player.get(1)));
                if (player.size() > 2) {
                    shirts.put(player.get(0), player.get(2));
                }
            }
            e.put("Prns", players);
        }
        Map<Object, Object> out = new HashMap<>();
        Map<Object, Object> in = new HashMap<>();
        if (m.containsKey("Subs")) {
            JSONObject subs = new JSONObject();
            for (Object s : (JSONArray) m.get("Subs")) {
                List<?> sub = (List<?>) s;
                Object min = sub.get(0);
                String period = period(x, ((Number) min).longValue());
                if (!subs.containsKey(period)) {
                    subs.put(period, new JSONArray());
                }
                ((JSONArray) subs.get(period)).add(obj("Min", min, "Nm", sub.get(1), "IT", 4L, "ID", sub.get(2), "IDo", sub.get(3)));
                ((JSONArray) subs.get(period)).add(obj("Min", min, "Nm", sub.get(1), "IT", 5L, "ID", sub.get(3), "IDo", sub.get(2)));
                out.put(sub.get(2), min);
                in.put(sub.get(3), min);
            }
            e.put("Subs", subs);
        }
        if (m.containsKey("Lu")) {
            JSONArray lineUps = new JSONArray();
            for (Object l : (JSONArray) m.get("Lu")) {
                JSONObject lineUp = (JSONObject) l;
                JSONArray formation = (JSONArray) lineUp.get("Fo");
                JSONArray players = new JSONArray();
                JSONArray eleven = (JSONArray) lineUp.get("Ps");
                int line = 0;
                int slot = 0;
                for (int i = 0; i < eleven.size(); i++) {
                    Object id = eleven.get(i);
                    JSONObject player = obj("Pid", id);
                    if (formation == null) {
                        if (id.equals(lineUp.get("Cap")) || id.equals(lineUp.get("Wk"))) {
                            player.put("Pos", id.equals(lineUp.get("Cap")) ? 123L : 124L);
                        }
                    } else if (i == 0) {
                        player.put("Pos", 1L);
                        player.put("Fp", "1:1");
                    } else {
                        if (++slot > ((Number) formation.get(line)).intValue()) {
                            line++;
                            slot = 1;
                        }
                        player.put("Pos", line == 0 ? 2L : line == formation.size() - 1 ? 4L : 3L);
                        player.put("Fp", (line + 2) + ":" + slot);
                    }
                    players.add(player);
                }
                for (Object id : lineUp.containsKey("S") ? (JSONArray) lineUp.get("S") : new JSONArray()) {
                    players.add(obj("Pid", id, "Pos", 5L));
                }
                if (lineUp.containsKey("Co")) {
                    players.add(obj("Pid", lineUp.get("Co"), "Pos", 10L));
                }
                for (Object p : players) {
                    JSONObject player = (JSONObject) p;
                    Object id = player.get("Pid");
                    if (shirts.containsKey(id)) {
                        player.put("Snu", shirts.get(id));
                    }
                    if (out.containsKey(id)) {
                        player.put("Mo", out.get(id));
                    }
                    if (in.containsKey(id)) {
                        player.put("Mi", in.get(id));
                    }
                }
                JSONObject team = obj("Tnb", lineUp.get("Tnb"), "Ps", players);
                if (formation != null) {
                    team.put("Fo", formation);
                }
                lineUps.add(team);
            }
            e.put("Lu", lineUps);
            e.put("LuC", 1L);
            e.put("LuUT", Long.parseLong(LocalDateTime.parse(e.get("Esd").toString(), ESD).minusHours(1).format(ESD)));
        }
        if (m.containsKey("Incs")) {
            JSONObject periods = new JSONObject();
            long[] score = new long[2];
            for (Object i : (JSONArray) m.get("Incs")) {
                List<?> incident = (List<?>) i;
                long min = ((Number) incident.get(0)).longValue();
                long side = ((Number) incident.get(1)).longValue();
                boolean hockey = "hockey".equals(x.sport);
                JSONObject entry = obj(hockey ? "Sec" : "Min", hockey ? min * 60 : min, "Nm", side, "IT", incident.get(2),
                        "ID", incident.get(3));
                if (GOALS.contains(incident.get(2)) || Long.valueOf(39).equals(incident.get(2))) {
                    score[(int) (GOALS.contains(incident.get(2)) ? side - 1 : 2 - side)]++;
                    entry.put("Sc", list(score[0], score[1]));
                }
                String period = period(x, min);
                if (!periods.containsKey(period)) {
                    periods.put(period, new JSONArray());
                }
                ((JSONArray) periods.get(period)).add(entry);
            }
            e.put("Incs", periods);
        }
        if (m.containsKey("odds")) {
            e.put("Odds", odds(x));
        }
    }

    /**
     * The period key of a minute: soccer "1" (first half), "2", "3" (extra time); hockey "10",
     * "11", "12", "13" (overtime).
     */
    private static String period(MatchEntry x, long minute) {
        boolean hockey = "hockey".equals(x.sport);
        long length = hockey ? 20 : 45;
        long index = Math.min((minute - 1) / length, hockey ? 3 : 2);
        return String.valueOf(hockey ? 10 + index : 1 + index);
    }

    private static JSONObject odds(MatchEntry x) {
        List<?> prices = (List<?>) x.json.get("odds");
        String live = x.epr() == 1 ? "1" : "0";
        long id = ((Number) x.json.get("id")).longValue() * 10;
        JSONObject fin = obj("Bm", 1L);
        String[] outcomes = {"1", "X", "2"};
        for (int i = 0; i < 3; i++) {
            fin.put(outcomes[i], obj("V", prices.get(i), "ID", id + i, "L", live));
        }
        return obj("1x2", obj("Fin", list(fin)));
    }

    /**
     * {"Stages":[...]} with the selected matches under their stages, in data-set order.
     */
    private JSONObject stages(List<MatchEntry> selected, int tz, boolean utc) {
        Map<Object, JSONObject> stages = new LinkedHashMap<>();
        for (MatchEntry x : selected) {
            String key = x.country.get("Ccd") + "/" + x.stage.get("Scd");
            if (!stages.containsKey(key)) {
                JSONObject stage = stg(x);
                stage.put("Sid2", x.stage.get("Sid2"));
                stage.put("Events", new JSONArray());
                stages.put(key, stage);
            }
            ((JSONArray) stages.get(key).get("Events")).add(event(x, utc ? 0 : tz, false));
        }
        return obj("Stages", list(stages.values().toArray()));
    }

    private JSONObject menu(String sport, boolean withMore) {
        JSONArray countries = new JSONArray();
        for (Object c : (JSONArray) roots.get(sport).get("countries")) {
            JSONObject country = (JSONObject) c;
            JSONArray stages = new JSONArray();
            for (Object s : (JSONArray) country.get("stages")) {
                JSONObject stage = (JSONObject) s;
                stages.add(obj("Sid2", stage.get("Sid2"), "Scd", stage.get("Scd"), "Sdn", stage.get("Snm")));
            }
            countries.add(obj("Cnm", country.get("Cnm"), "Ccd", country.get("Ccd"), "Stages", stages));
        }
        if (withMore && countries.size() > 2) {
            JSONArray more = new JSONArray();
            more.addAll(countries.subList(2, countries.size()));
            countries.subList(2, countries.size()).clear();
            countries.add(obj("Cnm", "Other competitions", "Ccd", "more", "Csep", 1L, "Ccg", more));
        }
        return obj("Ccg", countries);
    }

    /**
     * The POSTed {"Events":[{"Pid":p,"Eid":id}]} as stages, Esd in UTC.
     */
    private JSONObject myMatches(List<MatchEntry> all, String body) {
        final Set<String> wanted = new HashSet<>();
        try {
            for (Object o : (JSONArray) ((JSONObject) new JSONParser().parse(body)).get("Events")) {
                wanted.add(((JSONObject) o).get("Pid") + "-" + ((JSONObject) o).get("Eid"));
            }
        } catch (Exception e) {
            return null;
        }
        return stages(select(all, x -> wanted.contains(PROVIDER + "-" + x.json.get("id"))), 0, true);
    }

    private JSONObject stage(String sport, List<MatchEntry> all, final String country, final String code, int tz) {
        List<MatchEntry> ofStage = select(all, x -> country.equals(x.country.get("Ccd")) && code.equals(x.stage.get("Scd")));
        if (ofStage.isEmpty()) {
            return null;
        }
        JSONObject stage = (JSONObject) ((JSONArray) stages(ofStage, tz, false).get("Stages")).get(0);
        JSONArray table = table(sport, all, ofStage.get(0));
        if (table != null) {
            stage.put("Spps", (long) table.size());
            stage.put("LeagueTable", leagueTable(table, ofStage.get(0)));
        }
        return obj("Stages", list(stage));
    }

    private static JSONObject leagueTable(JSONArray teams, MatchEntry x) {
        JSONObject table = obj("LTT", 1L, "name", x.stage.get("Snm"), "team", teams);
        if (x.stage.containsKey("phrX")) {
            table.put("phrX", x.stage.get("phrX"));
        }
        return obj("L", list(obj("Tables", list(table))));
    }

    /**
     * The stage's standings: the stored rows (team, won, drawn, lost, for, against) plus the
     * finished matches of the data set, ranked by points with the stage's points modifiers
     * (basketball: by share of games won), with the stage's phases by rank and its comments.
     */
    private JSONArray table(final String sport, List<MatchEntry> all, final MatchEntry of) {
        if (!of.stage.containsKey("table")) {
            return null;
        }
        final JSONObject modifiers = of.stage.containsKey("ptsX") ? (JSONObject) of.stage.get("ptsX") : new JSONObject();
        JSONObject comments = (JSONObject) of.stage.get("com");
        final Map<String, long[]> rows = new LinkedHashMap<>();
        for (Object r : (JSONArray) of.stage.get("table")) {
            List<?> row = (List<?>) r;
            long[] values = new long[5];
            for (int i = 0; i < 5; i++) {
                values[i] = ((Number) row.get(i + 1)).longValue();
            }
            rows.put((String) row.get(0), values);
        }
        for (MatchEntry x : select(all, y -> y.stage == of.stage && y.epr() == 2)) {
            long[] home = rows.get(name(x.json.get("T1")));
            long[] away = rows.get(name(x.json.get("T2")));
            Long won = winner(x.json);
            int g1 = number(x.json.get("Tr1"));
            int g2 = number(x.json.get("Tr2"));
            if (home == null || away == null || won == null && (g1 < 0 || g1 != g2)) {
                continue;
            }
            home[won == null ? 1 : won == 1 ? 0 : 2]++;
            away[won == null ? 1 : won == 2 ? 0 : 2]++;
            home[3] += Math.max(g1, 0);
            home[4] += Math.max(g2, 0);
            away[3] += Math.max(g2, 0);
            away[4] += Math.max(g1, 0);
        }
        List<Map.Entry<String, long[]>> ranked = new ArrayList<>(rows.entrySet());
        Collections.sort(ranked, new Comparator<Map.Entry<String, long[]>>() {
            @Override
            public int compare(Map.Entry<String, long[]> a, Map.Entry<String, long[]> b) {
                double order = score(sport, b.getValue()) + modifier(modifiers, b.getKey())
                        - score(sport, a.getValue()) - modifier(modifiers, a.getKey());
                return order != 0 ? (int) Math.signum(order)
                        : Long.compare(b.getValue()[3] - b.getValue()[4], a.getValue()[3] - a.getValue()[4]);
            }
        });
        JSONObject phases = (JSONObject) of.stage.get("phases");
        JSONArray teams = new JSONArray();
        for (int i = 0; i < ranked.size(); i++) {
            long[] v = ranked.get(i).getValue();
            long played = v[0] + v[1] + v[2];
            JSONObject team = obj("Tnm", ranked.get(i).getKey(), "rnk", (long) i + 1, "pld", played, "win", v[0],
                    "drw", v[1], "lst", v[2], "gf", v[3], "ga", v[4], "gd", v[3] - v[4]);
            if ("basketball".equals(sport)) {
                team.put("per", played == 0 ? 0.0 : (double) v[0] / played);
            } else {
                team.put("pts", (long) score(sport, v) + modifier(modifiers, ranked.get(i).getKey()));
            }
            if (modifiers.containsKey(ranked.get(i).getKey())) {
                team.put("ptsX", modifiers.get(ranked.get(i).getKey()));
            }
            if (comments != null && comments.containsKey(ranked.get(i).getKey())) {
                team.put("com", comments.get(ranked.get(i).getKey()));
            }
            JSONArray phase = new JSONArray();
            for (Object id : phases == null ? Collections.emptySet() : phases.keySet()) {
                if (((JSONArray) phases.get(id)).contains((long) i + 1)) {
                    phase.add(Long.valueOf((String) id));
                }
            }
            if (!phase.isEmpty()) {
                team.put("phr", phase);
            }
            teams.add(team);
        }
        return teams;
    }

    private static long modifier(JSONObject modifiers, String team) {
        return modifiers.containsKey(team) ? ((Number) modifiers.get(team)).longValue() : 0;
    }

    private static double score(String sport, long[] v) {
        if ("basketball".equals(sport)) {
            return v[0] + v[1] + v[2] == 0 ? 0 : (double) v[0] / (v[0] + v[1] + v[2]);
        }
        return ("soccer".equals(sport) ? 3 : 2) * v[0] + v[1];
    }

    /**
     * match, match@ (the match with its detail), match-x, match-x@ (also head-to-head, each team's
     * last and next matches and the league table) and match-o (the match with its odds).
     */
    private JSONObject detail(String sport, List<MatchEntry> all, String feed, String id, int tz) {
        MatchEntry match = null;
        for (MatchEntry x : all) {
            if (id.equals(PROVIDER + "-" + x.json.get("id"))) {
                match = x;
            }
        }
        if (match == null) {
            return null;
        }
        final MatchEntry x = match;
        if ("match-o".equals(feed)) {
            JSONObject e = event(x, tz, false);
            e.put("Stg", stg(x));
            if (x.json.containsKey("odds")) {
                e.put("Odds", odds(x));
            }
            return e;
        }
        JSONObject e = event(x, tz, true);
        if (feed.startsWith("match-x")) {
            final String home = name(x.json.get("T1"));
            final String away = name(x.json.get("T2"));
            List<MatchEntry> h2h = select(all, y -> y != x && y.epr() == 2
                    && (home.equals(name(y.json.get("T1"))) && away.equals(name(y.json.get("T2")))
                    || away.equals(name(y.json.get("T1"))) && home.equals(name(y.json.get("T2")))));
            Collections.sort(h2h, Collections.reverseOrder(BY_TIME));
            JSONArray headToHead = new JSONArray();
            Object lastStage = null;
            for (MatchEntry y : h2h) {
                JSONObject event = event(y, tz, false);
                if (y.stage != lastStage) {
                    event.put("Stg", stg(y));
                    lastStage = y.stage;
                }
                headToHead.add(event);
            }
            e.put("H2H", headToHead);
            for (String side : new String[]{"T1", "T2"}) {
                final String team = name(x.json.get(side));
                JSONArray list = new JSONArray();
                List<MatchEntry> games = select(all, z -> z != x && (team.equals(name(z.json.get("T1"))) || team.equals(name(z.json.get("T2")))));
                Collections.sort(games, BY_TIME);
                for (MatchEntry y : games) {
                    JSONObject event = event(y, tz, false);
                    event.put("Stg", stg(y));
                    list.add(event);
                }
                JSONObject entry = (JSONObject) ((JSONArray) e.get(side)).get(0);
                entry.put("EL", list);
            }
            JSONArray table = table(sport, all, x);
            if (table != null) {
                e.put("LeagueTable", leagueTable(table, x));
            }
        }
        return e;
    }

    /**
     * The cricket wicket statuses of the data set, and the venue countries of its matches.
     */
    private JSONObject cricketStatic(List<MatchEntry> all) {
        JSONArray countries = new JSONArray();
        Set<Object> venues = new HashSet<>();
        for (MatchEntry x : all) {
            if (x.json.containsKey("Vcid") && venues.add(x.json.get("Vcid"))) {
                countries.add(obj("ID", x.json.get("Vcid"), "Name", x.country.get("Cnm")));
            }
        }
        return obj("WicketStatuses", roots.get("cricket").get("wickets"), "Countries", obj(String.valueOf(PROVIDER), countries));
    }
}
