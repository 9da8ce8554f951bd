// Stand-in for the app's web server, which can't be had: the calls under /mobile and /api.
package stub.server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static stub.server.Store.add;
import static stub.server.Store.date;
import static stub.server.Store.dmy;
import static stub.server.Store.find;
import static stub.server.Store.first;
import static stub.server.Store.n;
import static stub.server.Store.nextId;
import static stub.server.Store.rows;
import static stub.server.Store.today;
import static stub.server.Store.yes;
import static stub.server.StubServer.obj;

/**
 * One method a call, with the parameter names and JSON shapes the app's code uses. Lists the app
 * walks with keys() are objects keyed by position, and [] when empty.
 */
final class Api {

    private static final List<String> FLAGS = List.of("canreserve", "caneditprofile", "caneditschedule",
            "can_buy_packet", "can_edit_own_schedule", "can_add_schedule", "can_view_reservations",
            "can_view_own_course_reservations", "canreserveuser", "can_view_user", "has_dashboard");
    private static final Set<String> INT_KEYS = Set.of("ID", "CREDITS", "GENDER", "PERMISSION_LEVEL", "SMOKING",
            "HYPERTENSION", "HYPOTENSION", "NECK");
    private static final int PAGE = 10;

    private Api() {
    }

    /** The answer to one call: a map or list is sent as JSON, a string as it is, null as 404. */
    static Object call(String path, Map<String, String> p) {
        switch (path) {
            case "/mobile/getlogin.php": return login(p);
            case "/mobile/updateNotificationToken.php": return firebaseToken(p);
            case "/mobile/logout.php": return logout(p);
            case "/mobile/getclasses.php": return classes(p);
            case "/mobile/getfilters.php": return filters();
            case "/mobile/editschedule.php": return editSchedule(p);
            case "/mobile/getreserve.php": return reserve(p);
            case "/mobile/checkuserreservation.php": return checkReservation(p);
            case "/mobile/getusers.php": return ok("users", keyed(members(), u -> obj("ID", n(u, "ID"),
                    "NAME", u.get("NAME"), "LNAME", u.get("LNAME"), "IMG", u.get("IMG"), "EMAIL", u.get("EMAIL"))));
            case "/mobile/schedule/exercises.php": return exercises(p);
            case "/mobile/data/get.php": return table(p);
            case "/mobile/schedule/edit.php": return saveSchedule(p);
            case "/mobile/viewreservations.php": return reservationList(p, false);
            case "/mobile/viewwaitreservations.php": return reservationList(p, true);
            case "/mobile/attendances/update.php": return attendance(p);
            case "/mobile/getmyreservations.php": return myReservations(p);
            case "/mobile/users/view.php": return profile(p);
            case "/mobile/uploadImage.php": return upload(p);
            case "/mobile/users/edit.php": return editProfile(p);
            case "/mobile/getpackets.php": return subscriptions(p);
            case "/mobile/subscriptions/get.php": return subscription(p);
            case "/api/subscriptions/cancel": return cancelSubscription(p);
            case "/mobile/packets/available-packets.php": return tokenUser(p) == null ? expired()
                    : ok("available_packets", rows("packet").stream().map(Api::packetJson).collect(Collectors.toList()));
            case "/mobile/subscriptions/create.php": return buy(p);
            case "/mobile/users/cards/": return cards(p, null);
            case "/mobile/users/cards/change-default.php": return cards(p, "default");
            case "/mobile/users/cards/delete.php": return cards(p, "delete");
            case "/mobile/notifications/index.php": return notifications(p);
            case "/mobile/notifications/mark-as-read.php": return markAsRead(p);
            case "/mobile/users/get-search-data.php": return searchData(p);
            case "/mobile/users/search.php": return search(p);
            case "/mobile/users/notes/index.php": return notes(p, "index");
            case "/mobile/users/notes/create-add.php": return notes(p, "save");
            case "/mobile/users/notes/delete.php": return notes(p, "delete");
            default: return null;
        }
    }

    // ---- envelopes and helpers ----

    static Map<String, Object> fail(String message) {
        return obj("result", "failed", "message", message);
    }

    private static Map<String, Object> expired() {
        return fail("Your session has expired, please log in again");
    }

    private static Map<String, Object> ok(Object... keyValues) {
        Map<String, Object> m = obj("result", "success");
        m.putAll(obj(keyValues));
        return m;
    }

    /** An object of the rows keyed by position, or [] when there are none. */
    private static Object keyed(Collection<Map<String, String>> rows, Function<Map<String, String>, Object> f) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map<String, String> r : rows)
            m.put(String.valueOf(m.size()), f.apply(r));
        return m.isEmpty() ? List.of() : m;
    }

    private static List<Map<String, String>> where(String kind, Predicate<Map<String, String>> test) {
        return rows(kind).stream().filter(test).collect(Collectors.toList());
    }

    private static Map<String, String> user(String id) {
        return find("user", "ID", id);
    }

    private static Map<String, String> tokenUser(Map<String, String> p) {
        Map<String, String> session = find("session", "token", p.get("token"));
        return session == null ? null : user(session.get("userid"));
    }

    private static boolean flag(Map<String, String> user, String flag) {
        return user != null && Arrays.asList(user.getOrDefault("perms", "").split(",")).contains(flag);
    }

    private static String fullName(Map<String, String> u) {
        return u == null ? "" : u.get("NAME") + " " + u.get("LNAME");
    }

    private static List<Map<String, String>> members() {
        return where("user", u -> "member".equals(u.get("role")));
    }

    /** Capital keys as the seed has them (numbers as ints), the permission flags and the extras. */
    private static Map<String, Object> userJson(Map<String, String> u) {
        Map<String, Object> o = new LinkedHashMap<>();
        u.forEach((k, v) -> {
            if (k.equals(k.toUpperCase()))
                o.put(k, INT_KEYS.contains(k) ? (Object) n(u, k) : v);
        });
        o.putIfAbsent("IMG", "");
        for (String f : FLAGS)
            o.put(f, flag(u, f));
        o.put("barcode", u.get("barcode"));
        o.put("unread_notifications", where("notification", x -> x.get("userid").equals(u.get("ID"))
                && x.get("viewed").isEmpty()).size());
        return o;
    }

    // ---- login ----

    private static Object login(Map<String, String> p) {
        Map<String, String> user, session;
        if (p.containsKey("token")) {
            session = find("session", "token", p.get("token"));
            user = session == null ? null : user(session.get("userid"));
            if (user == null)
                return expired();
        } else {
            user = rows("user").stream().filter(u -> u.getOrDefault("EMAIL", "").equalsIgnoreCase(p.getOrDefault("email", ""))
                    && !u.getOrDefault("password", "").isEmpty() && u.get("password").equals(p.get("password")))
                    .findFirst().orElse(null);
            if (user == null)
                return fail("Wrong email or password");
            session = add("session", "token", UUID.randomUUID(), "userid", user.get("ID"), "firebase", "");
        }
        Map<String, Object> json = userJson(user);
        json.put("token", session.get("token"));
        Map<String, String> s = first("settings");
        String paypal = StubServer.json(obj("paypal", obj("enabled", s.get("paypal_enabled"),
                "sandbox", s.get("paypal_sandbox"), "clientid", s.get("paypal_clientid"))));
        return ok("user", json, "business", first("business"), "settings", obj("ADS", n(s, "ADS"),
                "SHOWEXERCISES", n(s, "SHOWEXERCISES"), "HOLIDAYS", n(s, "HOLIDAYS"), "has_paypal", yes(s, "has_paypal"),
                "has_bank", yes(s, "has_bank"), "savecards", yes(s, "savecards"), "currency", s.get("currency"),
                "PAYPAL", paypal));
    }

    private static Object firebaseToken(Map<String, String> p) {
        Map<String, String> session = find("session", "token", p.get("usertoken"));
        if (session == null)
            return expired();
        session.put("firebase", p.getOrDefault("firebasetoken", ""));
        return ok();
    }

    private static Object logout(Map<String, String> p) {
        Map<String, String> session = find("session", "token", p.get("usertoken"));
        if (session == null)
            return expired();
        rows("session").remove(session);
        return ok();
    }

    // ---- schedule ----

    /** Whether the class takes place on that day (cancelled or not). */
    private static boolean runs(Map<String, String> s, LocalDate d) {
        LocalDate start = date(s.get("start"));
        String end = s.getOrDefault("end", "");
        if (d.isBefore(start) || !end.isEmpty() && d.isAfter(date(end)))
            return false;
        boolean on = yes(s, "weekly") ? ChronoUnit.DAYS.between(start, d) % 7 == 0 : d.equals(start);
        return on && !off(s, d, "delete");
    }

    private static boolean off(Map<String, String> s, LocalDate d, String kind) {
        return rows("off").stream().anyMatch(o -> o.get("scheduleid").equals(s.get("id"))
                && o.get("date").equals(dmy(d)) && o.get("kind").equals(kind));
    }

    private static Map<String, String> course(String id) {
        return find("course", "id", id);
    }

    private static List<Map<String, String>> exerciseRows(String courseId) {
        return where("exercise", e -> e.get("classid").equals(courseId));
    }

    private static List<Map<String, String>> reservations(Map<String, String> s, String date) {
        List<Map<String, String>> list = where("reservation", r -> r.get("scheduleid").equals(s.get("id"))
                && r.get("date").equals(date));
        list.sort(Comparator.comparingInt(r -> n(r, "seat")));
        return list;
    }

    private static Object classes(Map<String, String> p) {
        LocalDate d = date(p.get("date"));
        String[] hours = p.getOrDefault("filterhours", "00:00-23:59").split("-");
        List<Map<String, String>> list = where("schedule", s -> runs(s, d)
                && any(p, "filterroom", s.get("roomid")) && any(p, "filterclass", s.get("classid"))
                && any(p, "filtertrainer", s.get("trainerid"))
                && s.get("time").compareTo(hours[0]) >= 0 && s.get("time").compareTo(hours[1]) <= 0);
        list.sort(Comparator.comparing(s -> s.get("time")));
        return keyed(list, s -> classJson(s, d, p.get("memberId")));
    }

    /** True when the filter is absent or 0 (all), or equals the value. */
    private static boolean any(Map<String, String> p, String filter, String value) {
        String f = p.getOrDefault(filter, "0");
        return f.equals("0") || f.equals(value);
    }

    private static Map<String, Object> classJson(Map<String, String> s, LocalDate d, String memberId) {
        Map<String, String> c = course(s.get("classid")), trainer = user(s.get("trainerid")),
                room = find("room", "id", s.get("roomid"));
        List<Map<String, String>> res = reservations(s, dmy(d));
        Map<String, String> mine = res.stream().filter(r -> r.get("userid").equals(memberId)).findFirst().orElse(null);
        String zoom = s.getOrDefault("zoom", "");
        return obj("id", n(s, "id"), "name", c.get("name"), "trainer", fullName(trainer), "date", dmy(d),
                "day", d.getDayOfWeek().getValue() % 7, "time", s.get("time"), "duration", c.get("duration"),
                "seats", n(s, "seats"), "reserved", mine != null, "reservations", res.size(),
                "waitlist", n(s, "waitlist"), "seat", n(mine, "seat"), "classid", n(c, "id"),
                "inactive", !off(s, d, "cancel"), "trainerid", n(s, "trainerid"), "weekly", yes(s, "weekly") ? 0 : 1,
                "color", c.get("color"), "description", c.get("description"),
                "image", StubServer.DOMAIN + "/images/classes/" + c.get("image"),
                "exercises", !exerciseRows(c.get("id")).isEmpty(),
                "traineruser", trainer == null ? null : userJson(trainer),
                "room", obj("ID", n(room, "id"), "NAME", room.get("name")),
                "zoom", zoom.isEmpty() ? obj("active", false) : obj("active", true, "id", n(s, "id"), "type", 1, "url", zoom));
    }

    /** Success has no "result" key here. */
    private static Object filters() {
        Map<String, String> s = first("settings");
        return obj("rooms", keyed(rows("room"), r -> obj("ID", n(r, "id"), "NAME", r.get("name"))),
                "hours", obj("from", s.get("hours_from"), "to", s.get("hours_to")),
                "classes", keyed(rows("course"), c -> obj("ID", n(c, "id"), "NAME", c.get("name"), "DURATION", n(c, "duration"))),
                "trainers", keyed(trainers(), t -> obj("ID", n(t, "ID"), "NAME", t.get("NAME"), "LNAME", t.get("LNAME"))));
    }

    private static List<Map<String, String>> trainers() {
        return where("user", u -> yes(u, "trainer"));
    }

    private static boolean canEdit(Map<String, String> u, Map<String, String> s) {
        return flag(u, "caneditschedule") || flag(u, "can_edit_own_schedule") && u.get("ID").equals(s.get("trainerid"));
    }

    private static Object editSchedule(Map<String, String> p) {
        Map<String, String> s = find("schedule", "id", p.get("scheduleId"));
        if (s == null)
            return fail("Class not found");
        if (!canEdit(user(p.get("userId")), s))
            return fail("You may not change this class");
        LocalDate d = date(p.get("sdate"));
        if ("cancel".equals(p.get("action"))) {
            add("off", "scheduleid", s.get("id"), "date", dmy(d), "kind", "cancel");
            drop(s, d, d, "The class was cancelled");
        } else if ("true".equals(p.get("repeatdel")) || !yes(s, "weekly")) {
            s.put("end", dmy(d.minusDays(1)));
            drop(s, d, null, "The class was removed");
        } else {
            add("off", "scheduleid", s.get("id"), "date", dmy(d), "kind", "delete");
            drop(s, d, d, "The class was removed");
        }
        return ok();
    }

    /** Removes the bookings of the class from one day to another (null: on), giving credits back. */
    private static void drop(Map<String, String> s, LocalDate from, LocalDate to, String comment) {
        for (Map<String, String> r : where("reservation", r -> r.get("scheduleid").equals(s.get("id"))
                && !date(r.get("date")).isBefore(from) && (to == null || !date(r.get("date")).isAfter(to)))) {
            rows("reservation").remove(r);
            refund(r);
            log(r, 0, comment);
        }
    }

    private static void refund(Map<String, String> r) {
        Map<String, String> u = user(r.get("userid"));
        if (yes(r, "credit") && n(u, "CREDITS") != -1)
            u.put("CREDITS", String.valueOf(n(u, "CREDITS") + 1));
    }

    private static void log(Map<String, String> r, int type, String comment) {
        Map<String, String> s = find("schedule", "id", r.get("scheduleid"));
        add("log", "userid", r.get("userid"), "type", type, "date", r.get("date"), "time", s.get("time"),
                "classname", course(s.get("classid")).get("name"), "seat", r.get("seat"), "comments", comment);
    }

    static void logSeededReservations() {
        for (Map<String, String> r : new ArrayList<>(rows("reservation")))
            log(r, 1, "No");
    }

    // ---- booking ----

    /** Failures also carry a "failed" key: the reservation list (variant c) looks only for that. */
    private static Map<String, Object> refused(String message) {
        Map<String, Object> m = fail(message);
        m.put("failed", true);
        return m;
    }

    private static Object reserve(Map<String, String> p) {
        boolean staff = p.containsKey("loggedId");
        Map<String, String> logged = user(p.get("loggedId"));
        if (!p.containsKey("classId")) {
            // (c) staff cancels from the class's reservation list
            Map<String, String> r = find("reservation", "id", p.get("resId"));
            if (!flag(logged, "can_view_reservations") && !flag(logged, "can_view_own_course_reservations"))
                return refused("You may not cancel reservations");
            if (r == null)
                return refused("Reservation not found");
            withdraw(r, "true".equals(p.get("returnCredit")), "Cancelled by the gym");
            return ok();
        }
        if (staff && !flag(logged, "canreserveuser"))
            return refused("You may not book for members");
        Map<String, String> m = user(p.get("memberId")), s = find("schedule", "id", p.get("classId"));
        LocalDate d = date(p.get("classDate"));
        if (m == null || s == null || !runs(s, d))
            return refused("Class not found");
        Map<String, String> r = reservations(s, dmy(d)).stream().filter(x -> x.get("userid").equals(m.get("ID")))
                .findFirst().orElse(null);
        if ("withdrawal".equals(p.get("option"))) {
            if (r == null)
                return refused("There is no reservation to cancel");
            withdraw(r, !staff || "true".equals(p.get("returnCredit")), staff ? "Cancelled by the gym" : "No");
        } else {
            int credits = n(m, "CREDITS"), seats = n(s, "seats");
            List<Map<String, String>> all = reservations(s, dmy(d));
            if (r != null)
                return refused("There is already a reservation for this class");
            if (off(s, d, "cancel"))
                return refused("The class is cancelled");
            if (credits == 0)
                return refused(staff ? "The member has no credits left" : "You have no credits left");
            if (all.size() >= seats + n(s, "waitlist"))
                return refused("There are no seats left");
            int seat = 1;
            while (seat <= seats && taken(all, seat))
                seat++;
            if (seat > seats)
                seat = seats + (int) all.stream().filter(x -> n(x, "seat") > seats).count() + 1;
            r = add("reservation", "id", nextId("reservation"), "scheduleid", s.get("id"), "date", dmy(d),
                    "userid", m.get("ID"), "seat", seat, "credit", credits != -1, "attendance", false);
            if (credits != -1)
                m.put("CREDITS", String.valueOf(credits - 1));
            log(r, 1, "No");
        }
        Map<String, Object> out = obj("id", n(r, "id"), "seat", n(r, "seat"), "credits", n(m, "CREDITS"));
        if (staff)
            out.put("cancelcredit", yes(r, "credit"));
        return ok("reservation", out);
    }

    private static boolean taken(List<Map<String, String>> res, int seat) {
        return res.stream().anyMatch(r -> n(r, "seat") == seat);
    }

    /** Removes a booking and moves the wait list up into free seats. */
    private static void withdraw(Map<String, String> r, boolean returnCredit, String comment) {
        rows("reservation").remove(r);
        if (returnCredit)
            refund(r);
        log(r, 0, comment);
        Map<String, String> s = find("schedule", "id", r.get("scheduleid"));
        int seats = n(s, "seats"), next = seats;
        List<Map<String, String>> res = reservations(s, r.get("date"));
        for (Map<String, String> x : res) {
            if (n(x, "seat") <= seats)
                continue;
            int seat = 1;
            while (seat <= seats && taken(res, seat))
                seat++;
            x.put("seat", String.valueOf(seat <= seats ? seat : ++next));
        }
    }

    private static Object checkReservation(Map<String, String> p) {
        Map<String, String> m = user(p.get("memberId")), s = find("schedule", "id", p.get("scheduleid"));
        if (!flag(user(p.get("loggedId")), "canreserveuser"))
            return fail("You may not book for members");
        if (m == null || s == null)
            return fail("Member or class not found");
        Map<String, String> r = reservations(s, dmy(date(p.get("date")))).stream()
                .filter(x -> x.get("userid").equals(m.get("ID"))).findFirst().orElse(null);
        if (r == null)
            return ok("type", "reserve", "credits", n(m, "CREDITS"));
        return ok("type", "cancel", "reservation", obj("id", n(r, "id"), "seat", r.get("seat"),
                "credits", n(m, "CREDITS"), "cancelcredit", yes(r, "credit") ? 1 : 0));
    }

    private static Object exercises(Map<String, String> p) {
        Map<String, String> c = course(p.get("classId"));
        List<Map<String, String>> list = exerciseRows(p.get("classId"));
        if (c == null || list.isEmpty())
            return List.of();
        return obj("TITLE", c.get("title"), "exercises", keyed(list, e -> obj("ID", n(e, "id"), "NAME", e.get("name"),
                "DURATION", n(e, "duration"), "BREAKS", n(e, "breaks"), "REPEATS", n(e, "repeats"),
                "DESCRIPTION", e.get("description"))));
    }

    private static Object table(Map<String, String> p) {
        String table = p.getOrDefault("table", "");
        if (table.equalsIgnoreCase("trainers"))
            return keyed(trainers(), Api::userJson);
        if (table.equalsIgnoreCase("class"))
            return keyed(rows("course"), c -> obj("ID", n(c, "id"), "NAME", c.get("name"), "DURATION", n(c, "duration")));
        return fail("Unknown table");
    }

    private static Object saveSchedule(Map<String, String> p) {
        Map<String, String> c = course(p.get("classId")), t = user(p.get("trainerId")), s;
        String seats = p.getOrDefault("seats", "");
        if (c == null || !yes(t, "trainer") || !seats.matches("\\d+"))
            return fail("Please check the class, the trainer and the seats");
        LocalDate d = date(p.get("sdate"));
        boolean weekly = "true".equals(p.get("weekly"));
        if ("edit".equals(p.get("action"))) {
            s = find("schedule", "id", p.get("scheduleId"));
            if (s == null)
                return fail("Class not found");
            if (!canEdit(tokenUser(p), s))
                return fail("You may not change this class");
            String prev = dmy(date(p.get("prevsdate")));
            if (!prev.equals(dmy(d))) {
                for (Map<String, String> r : reservations(s, prev))
                    r.put("date", dmy(d));
                s.put("start", dmy(d));
            }
        } else {
            s = add("schedule", "id", nextId("schedule"), "roomid", first("room").get("id"), "start", dmy(d),
                    "waitlist", 0);
        }
        s.put("classid", c.get("id"));
        s.put("trainerid", t.get("ID"));
        s.put("time", p.get("time"));
        s.put("seats", seats);
        s.put("weekly", String.valueOf(weekly));
        return ok("schedule", obj("ID", n(s, "id"), "SDATE", dmy(d), "DURATION", c.get("duration"),
                "CLASSID", n(c, "id"), "TRAINERID", n(t, "ID"), "TRAINER", fullName(t), "NAME", c.get("name"),
                "DAY", d.getDayOfWeek().getValue() % 7, "SEATS", n(s, "seats"), "WEEKLY", weekly ? 0 : 1));
    }

    private static Object reservationList(Map<String, String> p, boolean waitList) {
        Map<String, String> s = find("schedule", "id", p.get("scheduleid"));
        if (s == null)
            return List.of();
        int seats = n(s, "seats");
        List<Map<String, String>> list = reservations(s, dmy(date(p.get("rsdate"))));
        list.removeIf(r -> n(r, "seat") > seats != waitList);
        return keyed(list, r -> {
            Map<String, String> u = user(r.get("userid"));
            return obj("ID", n(r, "id"), "USERID", n(u, "ID"), "FIRSTNAME", u.get("NAME"), "LASTNAME", u.get("LNAME"),
                    "SEAT", n(r, "seat"), "ATTENDANCE", yes(r, "attendance"));
        });
    }

    /** An empty body is success. */
    private static Object attendance(Map<String, String> p) {
        Map<String, String> u = tokenUser(p), r = find("reservation", "id", p.get("reserveid"));
        if (r == null || !flag(u, "can_view_reservations") && !flag(u, "can_view_own_course_reservations"))
            return fail("The attendance could not be saved");
        r.put("attendance", String.valueOf("true".equals(p.get("attendance"))));
        return "";
    }

    /** The member's log of bookings and cancellations, from today on or (type=past) before. */
    private static Object myReservations(Map<String, String> p) {
        boolean past = "past".equals(p.get("type"));
        Comparator<Map<String, String>> order = Comparator.comparing((Map<String, String> r) -> date(r.get("date")))
                .thenComparing(r -> r.get("time"));
        List<Map<String, String>> list = where("log", r -> r.get("userid").equals(p.get("memberId"))
                && date(r.get("date")).isBefore(today()) == past);
        list.sort(past ? order.reversed() : order);
        return keyed(list, r -> obj("type", n(r, "type"), "date", r.get("date"), "time", r.get("time"),
                "classname", r.get("classname"), "seat", r.get("seat"), "comments", r.get("comments")));
    }

    // ---- profile ----

    private static Object profile(Map<String, String> p) {
        Map<String, String> me = tokenUser(p);
        if (me == null)
            return expired();
        Map<String, String> u = p.containsKey("user_id") ? user(p.get("user_id")) : me;
        if (u == null)
            return fail("User not found");
        if (u != me && !flag(me, "has_dashboard") && !flag(me, "can_view_reservations")
                && !flag(me, "can_view_own_course_reservations"))
            return fail("You may not see this profile");
        return ok("user", userJson(u));
    }

    /** Multipart: userId, type and the file, kept in memory under /images/members/<id>/. */
    private static Object upload(Map<String, String> p) {
        Map<String, String> u = user(p.get("userId"));
        String file = p.getOrDefault("file", ""), name = p.getOrDefault("file.name", "");
        if (u == null || file.isEmpty())
            return fail("No photo was received");
        name = "profile" + (Store.IMAGES.size() + 1) + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg");
        Store.IMAGES.put("/images/members/" + u.get("ID") + "/" + name, file.getBytes(ISO_8859_1));
        u.put("IMG", name);
        return ok("newimge", name);
    }

    /** The member is the one named by memberId. */
    private static Object editProfile(Map<String, String> p) {
        if (tokenUser(p) == null)
            return expired();
        Map<String, String> u = user(p.get("memberId"));
        if (u == null)
            return fail("User not found");
        if (p.getOrDefault("name", "").isBlank())
            return fail("Please fill in your name");
        String[] fields = {"name", "NAME", "lname", "LNAME", "job", "JOB", "phone", "PHONE", "emphone", "EMPHONE",
                "address", "ADDRESS", "city", "CITY", "zip", "ZIP", "height", "HEIGHT", "weight", "WEIGHT",
                "gender", "GENDER", "country", "COUNTRY"};
        for (int i = 0; i < fields.length; i += 2)
            u.put(fields[i + 1], p.getOrDefault(fields[i], "").trim());
        u.put("BIRTHDAY", dmy(date(p.get("bday"))));
        if (!p.getOrDefault("password", "").isEmpty())
            u.put("password", p.get("password"));
        return ok();
    }

    // ---- packets and subscriptions ----

    private static Map<String, String> ownSubscription(Map<String, String> u, String id) {
        Map<String, String> s = find("subscription", "id", id);
        return u != null && s != null && s.get("userid").equals(u.get("ID")) ? s : null;
    }

    /** No envelope: the active subscriptions only. */
    private static Object subscriptions(Map<String, String> p) {
        Map<String, String> u = tokenUser(p);
        if (u == null)
            return expired();
        return obj("packets", keyed(where("subscription", s -> s.get("userid").equals(u.get("ID"))
                && !date(s.get("expires")).isBefore(today())), s -> {
            Map<String, String> k = find("packet", "id", s.get("packetid"));
            return obj("id", n(s, "id"), "credits", n(s, "credits"), "name", k.get("name"), "duration", k.get("duration"),
                    "durationtype", k.get("durationtype"), "fromdate", s.get("fromdate"), "purcdate", s.get("purcdate"),
                    "expires", s.get("expires"), "recurring", yes(s, "recurring"));
        }));
    }

    private static List<Map<String, String>> packetCourses(Map<String, String> k) {
        List<String> ids = Arrays.asList(k.get("classes").split(","));
        return where("course", c -> ids.contains(c.get("id")));
    }

    private static Object subscription(Map<String, String> p) {
        Map<String, String> s = ownSubscription(tokenUser(p), p.get("subscription_id"));
        if (s == null)
            return fail("Subscription not found");
        return obj("totalcredits", n(s, "credits"), "classes", keyed(packetCourses(find("packet", "id", s.get("packetid"))),
                c -> obj("name", c.get("name"), "credits", n(s, "credits"))));
    }

    private static Object cancelSubscription(Map<String, String> p) {
        Map<String, String> u = tokenUser(p), s = ownSubscription(u, p.get("soldpacket_id"));
        if (s == null)
            return fail("Subscription not found");
        if (!yes(s, "recurring"))
            return fail("This subscription does not renew");
        s.put("recurring", "false");
        return ok("credits", n(u, "CREDITS"));
    }

    private static Map<String, Object> packetJson(Map<String, String> k) {
        return obj("ID", n(k, "id"), "NAME", k.get("name"), "DURATION", k.get("duration"),
                "DURATION_TYPE", k.get("durationtype"), "PRICE", Double.parseDouble(k.get("price")),
                "CREDITS", n(k, "credits"), "available_courses",
                packetCourses(k).stream().map(c -> c.get("name")).collect(Collectors.toList()));
    }

    /** Records a paid packet: a new subscription, its credits added to the member's. */
    private static Object buy(Map<String, String> p) {
        Map<String, String> u = tokenUser(p), k = find("packet", "id", p.get("packetId"));
        if (u == null || k == null || !List.of("paypal", "bank").contains(p.get("type")))
            return fail("The purchase could not be recorded");
        int length = n(k, "duration");
        LocalDate until = k.get("durationtype").equals("days") ? today().plusDays(length)
                : k.get("durationtype").equals("years") ? today().plusYears(length) : today().plusMonths(length);
        add("subscription", "id", nextId("subscription"), "userid", u.get("ID"), "packetid", k.get("id"),
                "credits", k.get("credits"), "fromdate", dmy(today()), "purcdate", dmy(today()), "expires", dmy(until),
                "recurring", false, "payment", p.get("type"));
        int credits = n(u, "CREDITS"), added = n(k, "credits");
        u.put("CREDITS", String.valueOf(credits == -1 || added == -1 ? -1 : credits + added));
        String expires = u.getOrDefault("CREDITS_EXPIRATION", "");
        if (expires.isEmpty() || date(expires).isBefore(until))
            u.put("CREDITS_EXPIRATION", dmy(until));
        return ok("user", obj("credits", n(u, "CREDITS")));
    }

    // ---- cards ----

    private static Object cards(Map<String, String> p, String action) {
        Map<String, String> u = tokenUser(p);
        if (u == null)
            return expired();
        List<Map<String, String>> mine = where("card", c -> c.get("userid").equals(u.get("ID")));
        if (action == null)
            return ok("cards", mine.stream().map(c -> obj("id", n(c, "id"), "method", c.get("method"), "pan", c.get("pan"),
                    "expire", c.get("expire"), "default", yes(c, "default"))).collect(Collectors.toList()));
        Map<String, String> card = mine.stream().filter(c -> c.get("id").equals(p.get("card"))).findFirst().orElse(null);
        if (card == null)
            return fail("Card not found");
        if (action.equals("default")) {
            mine.forEach(c -> c.put("default", String.valueOf(c == card)));
        } else {
            if (yes(card, "default"))
                return fail("The default card cannot be deleted");
            rows("card").remove(card);
        }
        return ok();
    }

    // ---- notifications ----

    private static Map<String, Object> notificationJson(Map<String, String> x) {
        return obj("id", n(x, "id"), "user_id", n(x, "userid"), "notification_id", n(x, "nid"),
                "viewed", x.get("viewed").isEmpty() ? null : x.get("viewed"),
                "notification", obj("id", n(x, "nid"), "title", x.get("title"), "message", x.get("message"),
                        "sent", x.get("sent")));
    }

    /** Newest first, PAGE at a time from offset; or the one named by id. */
    private static Object notifications(Map<String, String> p) {
        Map<String, String> u = tokenUser(p);
        if (u == null)
            return expired();
        List<Map<String, String>> mine = where("notification", x -> x.get("userid").equals(u.get("ID")));
        mine.sort(Comparator.comparing((Map<String, String> x) -> x.get("sent")).thenComparing(x -> n(x, "id")).reversed());
        if (p.containsKey("id")) {
            Map<String, String> x = mine.stream().filter(y -> y.get("id").equals(p.get("id"))).findFirst().orElse(null);
            return x == null ? fail("Notification not found") : ok("user_notification", notificationJson(x));
        }
        int offset = Integer.parseInt(p.getOrDefault("offset", "0"));
        return ok("user_notifications", mine.stream().skip(offset).limit(PAGE).map(Api::notificationJson)
                .collect(Collectors.toList()));
    }

    private static Object markAsRead(Map<String, String> p) {
        Map<String, String> u = tokenUser(p);
        if (u == null)
            return expired();
        Map<String, String> x = find("notification", "id", p.get("notification_id"));
        if (x == null || !x.get("userid").equals(u.get("ID")))
            return fail("Notification not found");
        if (x.get("viewed").isEmpty())
            x.put("viewed", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        return ok("viewed", x.get("viewed"), "unread_notifications", userJson(u).get("unread_notifications"));
    }

    // ---- staff: members and notes ----

    private static boolean birthday(Map<String, String> u) {
        String b = u.getOrDefault("BIRTHDAY", "");
        return !b.isEmpty() && date(b).getDayOfMonth() == today().getDayOfMonth() && date(b).getMonth() == today().getMonth();
    }

    private static boolean active(Map<String, String> u) {
        return rows("subscription").stream().anyMatch(s -> s.get("userid").equals(u.get("ID"))
                && !date(s.get("expires")).isBefore(today()));
    }

    private static Object searchData(Map<String, String> p) {
        if (!flag(tokenUser(p), "has_dashboard"))
            return fail("You may not see the members");
        List<Map<String, String>> m = members();
        int active = (int) m.stream().filter(Api::active).count();
        return ok("counts", obj("birthday", (int) m.stream().filter(Api::birthday).count(), "all_users", m.size(),
                "active_users", active, "inactive_users", m.size() - active),
                "packets", rows("packet").stream().map(Api::packetJson).collect(Collectors.toList()));
    }

    private static Object search(Map<String, String> p) {
        if (!flag(tokenUser(p), "has_dashboard"))
            return fail("You may not see the members");
        String list = p.getOrDefault("list", "");
        Stream<Map<String, String>> found = members().stream()
                .filter(u -> !list.equals("birthday_users") || birthday(u))
                .filter(u -> !list.equals("active_users") || active(u))
                .filter(u -> !list.equals("inactive_users") || !active(u))
                .filter(u -> !p.containsKey("code") || p.get("code").equalsIgnoreCase(u.getOrDefault("barcode", ""))
                        || p.get("code").equals(u.get("ID")))
                .filter(u -> contains(u.get("NAME"), p.get("name")) && contains(u.get("LNAME"), p.get("last_name"))
                        && contains(u.get("EMAIL"), p.get("email")))
                .filter(u -> !p.containsKey("phone") || u.getOrDefault("PHONE", "").replaceAll("\\D", "")
                        .contains(p.get("phone").replaceAll("\\D", "")))
                .filter(u -> !p.containsKey("packet") || rows("subscription").stream().anyMatch(s ->
                        s.get("userid").equals(u.get("ID")) && s.get("packetid").equals(p.get("packet"))));
        return ok("users", found.map(Api::userJson).collect(Collectors.toList()));
    }

    private static boolean contains(String field, String wanted) {
        return wanted == null || field != null && field.toLowerCase().contains(wanted.trim().toLowerCase());
    }

    private static Map<String, Object> noteJson(Map<String, String> x) {
        return obj("id", n(x, "id"), "userid", n(x, "userid"), "note_date", x.get("date"), "note", x.get("note"));
    }

    private static Object notes(Map<String, String> p, String action) {
        Map<String, String> m = user(p.get("user_id"));
        if (!flag(tokenUser(p), "can_view_user") || m == null)
            return fail("You may not see this member's notes");
        Comparator<Map<String, String>> newest = Comparator.comparing((Map<String, String> x) -> date(x.get("date")));
        List<Map<String, String>> mine = where("note", x -> x.get("userid").equals(m.get("ID")));
        mine.sort(newest.reversed());
        if (action.equals("index"))
            return ok("user_notes", mine.stream().map(Api::noteJson).collect(Collectors.toList()));
        Map<String, String> note = p.containsKey("note_id")
                ? mine.stream().filter(x -> x.get("id").equals(p.get("note_id"))).findFirst().orElse(null) : null;
        if (p.containsKey("note_id") && note == null)
            return fail("Note not found");
        if (action.equals("delete")) {
            if (note == null)
                return fail("Note not found");
            rows("note").remove(note);
            return ok();
        }
        if (p.getOrDefault("content", "").isBlank())
            return fail("The note is empty");
        LocalDate d;
        try {
            d = date(p.getOrDefault("date", ""));
        } catch (DateTimeParseException e) {
            return fail("Please pick the note's date");
        }
        if (note == null)
            note = add("note", "id", nextId("note"), "userid", m.get("ID"));
        note.put("date", dmy(d));
        note.put("note", p.get("content").trim());
        return ok("user_note", noteJson(note));
    }
}
