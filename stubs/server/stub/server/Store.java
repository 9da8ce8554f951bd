// Stand-in for the app's web server, which can't be had: its data, kept in memory.
package stub.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tables of rows, each row a map of text values, as read from the seed file. Callers hold the
 * lock on this class.
 */
final class Store {

    private static final Map<String, List<Map<String, String>>> TABLES = new HashMap<>();
    /** Uploaded photos by URL path. */
    static final Map<String, byte[]> IMAGES = new HashMap<>();

    private static final Pattern MACRO = Pattern.compile("\\{([+-]\\d+)(y| iso)?\\}");
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/uuuu");
    private static final DateTimeFormatter DMY_IN = DateTimeFormatter.ofPattern("d/M/uuuu");
    private static final DateTimeFormatter YMD_IN = DateTimeFormatter.ofPattern("uuuu-M-d");

    private Store() {
    }

    /** Replaces all data by the seed file's: "kind | key=value | ..." a line. */
    static void load(Path seed) throws IOException {
        TABLES.clear();
        IMAGES.clear();
        for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#"))
                continue;
            String[] fields = line.split("\\s*\\|\\s*");
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 1; i < fields.length; i++) {
                int eq = fields[i].indexOf('=');
                row.put(fields[i].substring(0, eq), dates(fields[i].substring(eq + 1)));
            }
            rows(fields[0]).add(row);
        }
    }

    /** {+N}, {-N iso} and {-Ny} become dates relative to today. */
    private static String dates(String value) {
        Matcher m = MACRO.matcher(value);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            int n = Integer.parseInt(m.group(1));
            String date = m.group(2) == null ? dmy(today().plusDays(n))
                    : m.group(2).equals("y") ? dmy(today().plusYears(n)) : today().plusDays(n).toString();
            m.appendReplacement(sb, date);
        }
        return m.appendTail(sb).toString();
    }

    static List<Map<String, String>> rows(String kind) {
        return TABLES.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    static Map<String, String> first(String kind) {
        return rows(kind).get(0);
    }

    static Map<String, String> find(String kind, String key, String value) {
        return rows(kind).stream().filter(r -> Objects.equals(r.get(key), value)).findFirst().orElse(null);
    }

    /** Adds a row given as key, value, key, value... */
    static Map<String, String> add(String kind, Object... keyValues) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2)
            row.put((String) keyValues[i], String.valueOf(keyValues[i + 1]));
        rows(kind).add(row);
        return row;
    }

    static int nextId(String kind) {
        return rows(kind).stream().mapToInt(r -> n(r, "id")).max().orElse(0) + 1;
    }

    /** The value as an int; missing or empty is 0. */
    static int n(Map<String, String> row, String key) {
        String v = row == null ? null : row.get(key);
        return v == null || v.isEmpty() ? 0 : Integer.parseInt(v.trim());
    }

    static boolean yes(Map<String, String> row, String key) {
        return row != null && "true".equals(row.get(key));
    }

    static LocalDate today() {
        return LocalDate.now();
    }

    /** Reads d/m/yyyy (padded or not) or yyyy-m-d. */
    static LocalDate date(String s) {
        s = s.trim();
        return LocalDate.parse(s, s.contains("-") ? YMD_IN : DMY_IN);
    }

    static String dmy(LocalDate d) {
        return d.format(DMY);
    }
}
