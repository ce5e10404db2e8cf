/*
 * Stand-in for the 2016 Olympic medal-table web site that MedalsBll reads (http://match.2016.sina.com.cn,
 * not reachable here): the table page /medals and one page per country /medals/<code>, rendered as HTML
 * from stubs/server/medals.json. A run reaches them through the JVM's HTTP proxy setting
 * (http.proxyHost/http.proxyPort = this server); StandInServer routes proxied requests by their host.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.server.State.s;
import static standin.server.StandInServer.esc;

/**
 * Serves the medal-table page and one page per country code. All of it is built from the JSON file
 * read once at start, so the counts, order and update time stay fixed while the server runs, and
 * no page is registered when the file is absent. Flags are plain generated PNGs put into the
 * server's file store and linked through this server's local port.
 */
class MedalHandlers {

    static final String SITE = "//match.2016.sina.com.cn";
    static final String[] TYPES = {"金牌", "银牌", "铜牌"};

    static void register(StandInServer sv, File file) throws IOException {
        if (!file.exists()) return;
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        List<JsonObject> medals = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("medals")) medals.add(e.getAsJsonObject());
        Map<String, String> names = new LinkedHashMap<>();
        for (JsonElement e : data.getAsJsonArray("countries")) names.put(s(e.getAsJsonObject(), "code"), s(e.getAsJsonObject(), "name"));
        String updated = s(data, "updated");

        sv.on(SITE + "/medals", r -> {
            List<String> codes = new ArrayList<>(names.keySet());
            codes.sort((a, b) -> {
                int[] x = count(medals, a, null), y = count(medals, b, null);
                for (int i = 0; i < 3; i++) if (x[i] != y[i]) return y[i] - x[i];
                return 0;
            });
            StringBuilder sb = new StringBuilder("<p>更新时间：<b>" + esc(updated) + "</b></p>\n<table>\n");
            int[] all = new int[4];
            for (int n = 0; n < codes.size(); n++) {
                String c = codes.get(n), link = "<a href=\"/medals/" + c + "\" target=\"_blank\">";
                int[] k = count(medals, c, null);
                sb.append("<tr><td class=\"w01\">").append(n + 1).append("</td><td class=\"w02\"><img src=\"").append(flag(sv, c))
                        .append("\" width=\"30\"/>").append(link).append(esc(names.get(c))).append("</a></td>");
                for (int i = 0; i < 4; i++) {
                    sb.append("<td class=\"w0").append(i + 3).append("\">").append(link).append(k[i]).append("</a></td>");
                    all[i] += k[i];
                }
                sb.append("</tr>\n");
            }
            sb.append("<tr><td class=\"w01\"></td><td>合计</td>");
            for (int v : all) sb.append("<td>").append(v).append("</td>");
            return StandInServer.Raw.html("奖牌榜", sb + "</tr>\n</table>");
        });

        for (String c : names.keySet()) {
            sv.state.files.put("images/flag/new/" + c + ".png", StandInServer.png(c));
            sv.on(SITE + "/medals/" + c, r -> {
                StringBuilder sb = new StringBuilder("<div class=\"twpic\"><img src=\"" + flag(sv, c) + "\" width=\"120\"/></div>\n<p>更新时间：<em>"
                        + esc(updated) + "</em></p>\n<table>\n");
                String[] rows = {"<div>全部奖牌</div>", "男子", "女子", "混合"};
                for (int i = 0; i < rows.length; i++) {
                    sb.append("<tr><td>").append(rows[i]).append("</td>");
                    for (int v : count(medals, c, i == 0 ? null : rows[i])) sb.append("<td>").append(v).append("</td>");
                    sb.append("</tr>\n");
                }
                sb.append("</table>\n<div class=\"p_cont\">\n");
                Map<String, List<JsonObject>> days = new LinkedHashMap<>();
                for (JsonObject m : medals) if (s(m, "country").equals(c)) days.computeIfAbsent(s(m, "date"), d -> new ArrayList<>()).add(m);
                for (Map.Entry<String, List<JsonObject>> d : days.entrySet()) {
                    int[] k = new int[3];
                    for (JsonObject m : d.getValue()) k[type(m)]++;
                    sb.append("<table><tr><th scope=\"col\"><h3>").append(esc(d.getKey())).append("</h3><span class=\"gold\">").append(k[0])
                            .append("</span><span class=\"silver\">").append(k[1]).append("</span><span class=\"bronze\">").append(k[2]).append("</span></th></tr>\n");
                    for (JsonObject m : d.getValue()) {
                        sb.append("<tr><td class=\"w01\"><span class=\"m\">").append(s(m, "medal")).append("</span></td>");
                        String[] keys = {"name", "project", "subProject", "grades", "remark"};
                        for (int i = 0; i < keys.length; i++) sb.append("<td class=\"w0").append(i + 2).append("\">").append(esc(s(m, keys[i]))).append("</td>");
                        sb.append("</tr>\n");
                    }
                    sb.append("</table>\n");
                }
                return StandInServer.Raw.html(names.get(c) + " 奖牌", sb + "</div>");
            });
        }
    }

    static String flag(StandInServer sv, String code) {
        return "http://127.0.0.1:" + sv.getPort() + "/zgyz/images/flag/new/" + code + ".png";
    }

    static int type(JsonObject m) {
        for (int i = 0; i < TYPES.length; i++) if (TYPES[i].equals(s(m, "medal"))) return i;
        // A medal text other than the three listed is counted as bronze here.
        return 2;
    }

    /** Gold, silver, bronze and total of a country, of one gender group or (null) of all. */
    static int[] count(List<JsonObject> medals, String country, String gender) {
        int[] k = new int[4];
        for (JsonObject m : medals)
            if (s(m, "country").equals(country) && (gender == null || s(m, "gender").equals(gender))) {
                k[type(m)]++;
                k[3]++;
            }
        return k;
    }
}
