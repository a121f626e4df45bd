// Stands in for the app's PHP back end and the outside hosts it calls (stub server, JDK only):
// content files and offline zips, audio tracks, the quiz engine and its sync, usage and
// last-seen records, live lectures, ask-a-doubt tickets, the Vimeo proxy and the LeadSquared CRM.
// Seeded from stubs/server/data (content/, questions.json, results.json, lastseen.json,
// lectures.json, doubts.json, videos.json) and kept in memory; every change is logged as KEPT.

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Learning {

    static final String FILES = "https://www.lessons.example/files/";
    static final String CHAPTERS = "https://www.eduportal.example/content/";
    static final String ZIPS = "https://nas1.content-server.example/smartschool_content/version_14.1/content_mobile/smartschool_content_version_14.1/offline/";

    static Path content;
    static List<Map<String, Object>> chapters, lectures, doubts, videos;
    static List<?> doubtBoards;
    static final Map<String, byte[]> zips = new LinkedHashMap<>();
    static final List<Map<String, Object>> lastSeen = new ArrayList<>(), quizRows = new ArrayList<>(),
            sessionRows = new ArrayList<>(), appUsage = new ArrayList<>(), chartUsage = new ArrayList<>(),
            moduleVisits = new ArrayList<>(), quizEvents = new ArrayList<>(), activities = new ArrayList<>();
    static final Map<String, Map<String, Object>> track = new LinkedHashMap<>(), usage = new LinkedHashMap<>(),
            tickets = new LinkedHashMap<>(), leads = new LinkedHashMap<>();

    static void load() throws Exception {
        content = StubServer.data.resolve("content");
        chapters = StubServer.rows(StubServer.load("questions.json"));
        lectures = StubServer.rows(StubServer.load("lectures.json"));
        Map<String, Object> d = StubServer.obj(StubServer.load("doubts.json"));
        doubtBoards = (List<?>) d.get("boards");
        doubts = StubServer.rows(d.get("answers"));
        videos = StubServer.rows(StubServer.load("videos.json"));
        for (Map<String, Object> row : StubServer.rows(StubServer.load("lastseen.json"))) lastSeen.add(row);
        Map<String, Object> res = StubServer.obj(StubServer.load("results.json"));
        for (Map<String, Object> t : StubServer.rows(res.get("tests"))) earlierTest(t);
        for (Map<String, Object> row : StubServer.rows(res.get("app_usage"))) appUsage.add(dated(row));
        for (Map<String, Object> row : StubServer.rows(res.get("chart_usage"))) chartUsage.add(row);
        for (Map<String, Object> row : StubServer.rows(res.get("usage_data"))) usage.put(s(row, "random_id"), dated(row));
        moduleVisits.addAll(StubServer.rows(res.get("module_visits")));
        quizEvents.addAll(StubServer.rows(res.get("quiz_events")));
        for (Accounts.User u : Accounts.users.values())
            if (!u.prospect.isEmpty())
                leads.put(u.prospect, map("ProspectID", u.prospect, "FirstName", u.name, "EmailAddress", u.email, "Phone", u.username, "mx_City", u.city));
        for (Map<String, Object> c : Accounts.courses) buildZip(s(c, "base_folder"));
    }

    static String s(Map<String, ?> m, String k) {
        return StubServer.s(m, k);
    }

    static Map<String, Object> map(Object... kv) {
        return Accounts.map(kv);
    }

    static StubServer.Reply text(String s) {
        return StubServer.text(s);
    }

    static StubServer.Reply json(Object o) {
        return StubServer.json(o);
    }

    static StubServer.Reply success() {
        return json(map("response", "success"));
    }

    /** Seed rows give "days_ago"; the row gets the matching "date" (yyyy-MM-dd). */
    static Map<String, Object> dated(Map<String, Object> row) {
        if (row.containsKey("days_ago")) row.put("date", LocalDate.now().minusDays(Long.parseLong(s(row, "days_ago"))).toString());
        row.remove("days_ago");
        return row;
    }

    // ---- content -------------------------------------------------------------------------

    /** Every other path: profile pictures, offline zips, then any file of data/content that the
     *  path ends with (so each content host and base URL the app builds finds the same files). */
    static StubServer.Reply content(StubServer.Req r) throws Exception {
        String[] seg = Stream.of(r.raw.split("/")).filter(x -> !x.isEmpty()).toArray(String[]::new);
        if (seg.length == 0) return StubServer.notFound();
        String name = seg[seg.length - 1];
        if (r.raw.contains("/profile_pic/")) {
            byte[] b = Accounts.pictures.get(name);
            return b == null ? StubServer.notFound() : StubServer.file(name, b);
        }
        if (zips.containsKey(name)) return StubServer.file(name, zips.get(name));
        for (int k = 0; k < seg.length; k++) {
            Path f = content.resolve(String.join("/", List.of(seg).subList(k, seg.length))).normalize();
            if (f.startsWith(content) && Files.isRegularFile(f)) return StubServer.file(name, Files.readAllBytes(f));
        }
        return StubServer.notFound();
    }

    /** One zip per course base folder, built at start from data/content/<base folder>, with the
     *  paths as they are below data/content. In its topic lists each topic served from the
     *  content files gives its place in the download instead of its URL
     *  (cbse10/maths/real_numbers/intro.mp4), as the app reads them under its content folder. */
    static void buildZip(String base) throws Exception {
        Path dir = content.resolve(base);
        if (base.isEmpty() || !Files.isDirectory(dir)) return;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out); Stream<Path> walk = Files.walk(dir)) {
            for (Path f : walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                z.putNextEntry(new ZipEntry(content.relativize(f).toString().replace('\\', '/')));
                byte[] b = Files.readAllBytes(f);
                if (f.getFileName().toString().equals("topics.xml"))
                    b = new String(b, StandardCharsets.UTF_8).replace("urlpath=\"" + FILES + "content/", "urlpath=\"").getBytes(StandardCharsets.UTF_8);
                z.write(b);
                z.closeEntry();
            }
        }
        zips.put(base + ".zip", out.toByteArray());
    }

    static List<Map<String, Object>> classCourses(String className) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : Accounts.courses)
            if (s(c, "standard_name").equalsIgnoreCase(className) && zips.containsKey(s(c, "base_folder") + ".zip")) out.add(c);
        return out;
    }

    static StubServer.Reply syncContent(StubServer.Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : classCourses(r.get("class_name"))) out.add(map("url", ZIPS + s(c, "base_folder") + ".zip"));
        return out.isEmpty() ? text("[]") : json(out);
    }

    static StubServer.Reply totalLength(StubServer.Req r) {
        long total = 0;
        List<Map<String, Object>> cs = Accounts.customerOk(r.get("customer_name")) ? classCourses(r.get("class_name")) : List.of();
        for (Map<String, Object> c : cs) total += zips.get(s(c, "base_folder") + ".zip").length;
        return cs.isEmpty() ? text("[]") : json(List.of(map("total_length", String.valueOf(total))));
    }

    /** list_xml.php: the chapter-list XML files of a subject, the *.xml files right in the
     *  folder its subject_code path names, for a user whose class includes the subject. */
    static StubServer.Reply listXml(StubServer.Req r) throws Exception {
        Accounts.User u = Accounts.user(r.get("username"));
        Map<String, Object> c = Accounts.course(r.get("board_name"), r.get("standard_name"));
        String path = r.get("subject_path");
        Path dir = content.resolve(path).normalize();
        List<Object> out = new ArrayList<>();
        if (u != null && c != null && Accounts.customerOk(r.get("customer_name")) && Accounts.allowed(u, r.get("board_name"), r.get("standard_name"))
                && List.of(s(c, "subject_code").split(":")).stream().anyMatch(x -> x.endsWith("," + path))
                && dir.startsWith(content) && Files.isDirectory(dir)) {
            try (Stream<Path> files = Files.list(dir)) {
                for (Path f : files.filter(x -> x.toString().endsWith(".xml")).sorted().collect(Collectors.toList()))
                    out.add(map("name", f.getFileName().toString(), "url", CHAPTERS + path + "/" + f.getFileName()));
            }
        }
        return out.isEmpty() ? text("[]") : json(out);
    }

    /** Languages that have a track under audio_tracks/<language><url>[media_name]. */
    static StubServer.Reply audioTracks(StubServer.Req r) throws Exception {
        String url = r.get("url"), media = r.get("media_name");
        List<Object> out = new ArrayList<>();
        Path root = content.resolve("audio_tracks");
        if (url.startsWith("/") && !url.contains("..") && !media.contains("/") && Files.isDirectory(root)) {
            try (Stream<Path> langs = Files.list(root)) {
                for (Path lang : langs.sorted().collect(Collectors.toList())) {
                    Path p = lang.resolve(url.substring(1) + media);
                    if (media.isEmpty() ? Files.isDirectory(p) : Files.isRegularFile(p))
                        out.add(map("url", FILES + "audio_tracks/" + lang.getFileName() + url));
                }
            }
        }
        return out.isEmpty() ? text("[]") : json(out);
    }

    // ---- quiz engine ---------------------------------------------------------------------

    static boolean sameClass(Map<String, Object> ch, String board, String standard) {
        return s(ch, "board_name").equalsIgnoreCase(board) && s(ch, "standard_name").equalsIgnoreCase(standard);
    }

    static Map<String, Object> chapter(String id) {
        for (Map<String, Object> ch : chapters) if (s(ch, "chapter_id").equals(id)) return ch;
        return null;
    }

    static StubServer.Reply quizSubjects(StubServer.Req r) {
        Accounts.User u = Accounts.auth(r.get("username"), r.get("password"));
        String board = r.get("board_name"), standard = r.get("standard_name");
        if (u == null || !Accounts.customerOk(r.get("customer_name")) || !Accounts.allowed(u, board, standard)) return text("invalid_access");
        List<String> names = new ArrayList<>();
        for (Map<String, Object> ch : chapters)
            if (sameClass(ch, board, standard) && !names.contains(s(ch, "subject_name"))) names.add(s(ch, "subject_name"));
        StringBuilder b = new StringBuilder("found");
        for (String n : names) b.append(StubServer.lp(n)).append(StubServer.lp("quiz"));
        return text(b.toString());
    }

    static StubServer.Reply quizChapters(StubServer.Req r) {
        Accounts.User u = Accounts.auth(r.get("username"), r.get("password"));
        String board = r.get("board_name"), standard = r.get("standard_name");
        if (u == null || !Accounts.customerOk(r.get("customer_name")) || !Accounts.allowed(u, board, standard)) return text("invalid_access");
        StringBuilder b = new StringBuilder("found");
        for (Map<String, Object> ch : chapters)
            if (sameClass(ch, board, standard) && s(ch, "subject_name").equalsIgnoreCase(r.get("subject_name")))
                b.append(StubServer.lp(s(ch, "chapter_name"))).append(StubServer.lp("quiz"));
        return text(b.toString());
    }

    /** Reads the LP fields of s; a malformed string gives what was read before it. */
    static List<String> lpFields(String s) {
        List<String> out = new ArrayList<>();
        int i = 0;
        while (i + 4 <= s.length() && s.substring(i, i + 4).matches("\\d{4}")) {
            int n = Integer.parseInt(s.substring(i, i + 4));
            if (i + 4 + n > s.length()) break;
            out.add(s.substring(i + 4, i + 4 + n));
            i += 4 + n;
        }
        return out;
    }

    static final int QUIZ_SIZE = 10;

    /** How many questions each chapter gives to a quiz of QUIZ_SIZE: dealt to the chapters in turn
     *  while they have some left (each gives its first ones, in seed order); null when they have
     *  fewer in all. The app shows its last tests in blocks of QUIZ_SIZE answers. */
    static int[] quiz(List<Map<String, Object>> chs) {
        int[] take = new int[chs.size()];
        int dealt = 0;
        for (boolean more = true; more && dealt < QUIZ_SIZE; ) {
            more = false;
            for (int k = 0; k < chs.size() && dealt < QUIZ_SIZE; k++)
                if (take[k] < StubServer.rows(chs.get(k).get("questions")).size()) {
                    take[k]++;
                    dealt++;
                    more = true;
                }
        }
        return dealt < QUIZ_SIZE ? null : take;
    }

    static StubServer.Reply quizQuestions(StubServer.Req r) {
        Accounts.User u = Accounts.auth(r.get("username"), r.get("password"));
        String board = r.get("board_name"), standard = r.get("standard_name");
        if (u == null || !Accounts.customerOk(r.get("customer_name"))) return text("invalid_access");
        if (!Accounts.allowed(u, board, standard)) return text("subscription_expired");
        List<String> names = lpFields(r.get("chapter_name"));
        List<Map<String, Object>> picked = new ArrayList<>();
        for (Map<String, Object> ch : chapters)
            if (sameClass(ch, board, standard) && s(ch, "subject_name").equalsIgnoreCase(r.get("subject_name"))
                    && names.stream().anyMatch(n -> n.equalsIgnoreCase(s(ch, "chapter_name")))) picked.add(ch);
        int[] take = quiz(picked);
        if (take == null) return text("not_found");
        Map<String, Object> h = picked.get(0);
        StringBuilder b = new StringBuilder("found").append(StubServer.lp(String.valueOf(StubServer.now())));
        for (String k : new String[] {"board_name", "board_id", "standard_name", "standard_id", "subject_name", "subject_id"})
            b.append(StubServer.lp(s(h, k)));
        for (int k = 0; k < picked.size(); k++) {
            Map<String, Object> ch = picked.get(k);
            for (Map<String, Object> q : StubServer.rows(ch.get("questions")).subList(0, take[k])) {
                StringBuilder opts = new StringBuilder();
                for (Object o : (List<?>) q.get("options")) opts.append(StubServer.lp(String.valueOf(o)));
                b.append(StubServer.lp(s(q, "question"))).append(StubServer.lp(opts.toString())).append(StubServer.lp(s(q, "correct")))
                        .append(StubServer.lp(s(q, "solution"))).append(StubServer.lp(s(q, "image_url")))
                        .append(StubServer.lp(s(ch, "chapter_id"))).append(StubServer.lp(s(ch, "chapter_name")));
            }
        }
        return text(b.toString());
    }

    static final String[] TRACK = {"record_id", "default_or_custom", "content_id", "date", "chapter_id", "subject_id", "correct",
            "incorrect", "notattempted"};

    /** Keeps one track record; 1 = new, 2 = already kept as is, 3 = the id is taken by other data. */
    static int keepTrack(String username, Map<String, Object> rec) {
        String key = username + "|" + s(rec, "record_id");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("username", username);
        for (String k : TRACK) row.put(k, s(rec, k));
        Map<String, Object> old = track.get(key);
        if (old != null) return old.equals(row) ? 2 : 3;
        track.put(key, row);
        StubServer.kept("track", row);
        return 1;
    }

    static StubServer.Reply syncToServer(StubServer.Req r) {
        Accounts.User u = Accounts.auth(r.get("username"), r.get("password"));
        if (u == null || !Accounts.customerOk(r.get("customer_name"))) return text("not_found");
        List<String> f = lpFields(r.get("data"));
        StringBuilder b = new StringBuilder("done");
        for (int i = 0; i + TRACK.length <= f.size(); i += TRACK.length) {
            Map<String, Object> rec = new LinkedHashMap<>();
            for (int k = 0; k < TRACK.length; k++) rec.put(TRACK[k], f.get(i + k));
            b.append(StubServer.lp(s(rec, "record_id"))).append(keepTrack(u.username, rec));
        }
        return text(b.toString());
    }

    static StubServer.Reply syncFromServer(StubServer.Req r) {
        Accounts.User u = Accounts.auth(r.get("username"), r.get("password"));
        if (u == null || !Accounts.customerOk(r.get("customer_name"))) return text("not_found");
        List<Map<String, Object>> mine = new ArrayList<>();
        List<String> chapterIds = new ArrayList<>();
        for (Map<String, Object> t : track.values()) {
            if (!s(t, "username").equals(u.username)) continue;
            mine.add(t);
            for (String id : s(t, "chapter_id").split("_")) if (!chapterIds.contains(id) && chapter(id) != null) chapterIds.add(id);
        }
        StringBuilder b = new StringBuilder("donefound").append(StubServer.hdr(mine.size()));
        for (Map<String, Object> t : mine) for (String k : TRACK) b.append(StubServer.lp(s(t, k)));
        b.append(StubServer.hdr(chapterIds.size()));
        for (String id : chapterIds) {
            Map<String, Object> ch = chapter(id);
            for (String k : new String[] {"chapter_id", "subject_id", "standard_id", "board_id", "chapter_name", "subject_name",
                    "standard_name", "board_name"}) b.append(StubServer.lp(s(ch, k)));
        }
        section(b, appUsage, u.username, "random_id", "username", "board_name", "standard_name", "subject_name", "date", "time", "book_name");
        section(b, chartUsage, u.username, "random_id", "username", "board_name", "standard_name", "subject_name", "chapter",
                "media_name", "total_module_count", "interactive_module_count", "book_name", "book_board_name", "mode",
                "video_watched_percentage", "chapter_module_count");
        return text(b.toString());
    }

    static void section(StringBuilder b, List<Map<String, Object>> rows, String username, String... keys) {
        List<Map<String, Object>> mine = rows.stream().filter(x -> s(x, "username").equals(username)).collect(Collectors.toList());
        b.append(StubServer.hdr(mine.size()));
        for (Map<String, Object> x : mine) for (String k : keys) b.append(StubServer.lp(s(x, k)));
    }

    /** A seeded earlier test becomes what the app would have uploaded: question rows, session rows
     *  and one track record (answers are option numbers, "" = not attempted). */
    static void earlierTest(Map<String, Object> t) {
        String user = s(t, "username");
        List<Map<String, Object>> chs = new ArrayList<>();
        List<String[]> qs = new ArrayList<>();
        for (Object id : (List<?>) t.get("chapter_ids")) chs.add(chapter(String.valueOf(id)));
        int[] take = quiz(chs);
        // An earlier test of chapters with fewer questions than a quiz deals took them all.
        if (take == null) take = chs.stream().mapToInt(c -> StubServer.rows(c.get("questions")).size()).toArray();
        for (int k = 0; k < chs.size(); k++)
            for (int i = 0; i < take[k]; i++) qs.add(new String[] {s(chs.get(k), "chapter_id"), String.valueOf(i)});
        List<?> answers = (List<?>) t.get("answers");
        int[][] score = new int[chs.size()][3];
        for (int i = 0; i < answers.size() && i < qs.size(); i++) {
            Map<String, Object> ch = chapter(qs.get(i)[0]);
            Map<String, Object> q = StubServer.rows(ch.get("questions")).get(Integer.parseInt(qs.get(i)[1]));
            String a = String.valueOf(answers.get(i)), correct = s(q, "correct");
            String status = a.isEmpty() ? "not_attempted" : a.equals(correct) ? "correct" : "incorrect";
            score[chs.indexOf(ch)][a.isEmpty() ? 2 : a.equals(correct) ? 0 : 1]++;
            List<?> o = (List<?>) q.get("options");
            Map<String, Object> row = map("user_name", user, "standard_name", s(ch, "standard_name"), "subject_name", s(ch, "subject_name"),
                    "board_name", s(ch, "board_name"), "chapter_name", s(ch, "chapter_name"), "chapter_id", s(ch, "chapter_id"),
                    "correct", correct, "image_url", s(q, "image_url"), "marked", a.isEmpty() ? "-1" : a);
            for (int k = 0; k < 5; k++) row.put("option" + (k + 1), k < o.size() ? String.valueOf(o.get(k)) : "");
            row.put("question", s(q, "question"));
            row.put("question_orig", s(q, "question"));
            row.put("solution", s(q, "solution"));
            row.put("time", "30");
            quizRows.add(row);
            sessionRows.add(map("user_name", user, "standard_name", s(ch, "standard_name"), "board_name", s(ch, "board_name"),
                    "uranswer", a, "correct", correct, "solution", s(q, "solution"), "chapters", s(ch, "chapter_name"), "chapter_name", s(ch, "chapter_name"),
                    "ifincorrect", status.equals("incorrect") ? "1" : "0", "page_no", String.valueOf(i + 1), "chapter_id", s(ch, "chapter_id"),
                    "status", status));
        }
        Map<String, Object> rec = map("record_id", s(t, "record_id"), "default_or_custom", "0", "content_id", "",
                "date", String.valueOf(StubServer.now() - Long.parseLong(s(t, "days_ago")) * 86400),
                "chapter_id", chs.stream().map(c -> s(c, "chapter_id")).collect(Collectors.joining("_")),
                "subject_id", s(chs.get(0), "subject_id"));
        String[] keys = {"correct", "incorrect", "notattempted"};
        for (int k = 0; k < 3; k++) {
            final int kk = k;
            rec.put(keys[k], java.util.Arrays.stream(score).map(x -> String.valueOf(x[kk])).collect(Collectors.joining("_")));
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("username", user);
        for (String k : TRACK) row.put(k, s(rec, k));
        track.put(user + "|" + s(rec, "record_id"), row);
    }

    static StubServer.Reply partner(StubServer.Req r) {
        switch (r.get("action")) {
            case "update_usage_data_app_and_quize":
                return keepUsage(r, r.get("student_id"));
            case "update_performance_data": {
                Map<String, Object> rec;
                try {
                    rec = StubServer.obj(Json.parse(r.get("data_json")));
                } catch (RuntimeException e) {
                    return json(Accounts.error("invalid_data"));
                }
                if (Accounts.user(s(rec, "user_name")) == null) return json(Accounts.error("invalid_username"));
                keepTrack(s(rec, "user_name"), rec);
                return success();
            }
            default:
                return json(Accounts.error("invalid_action"));
        }
    }

    /** Usage rows (time in ms) of update_usage_data*, once per random_id (the app re-sends them). */
    static StubServer.Reply keepUsage(StubServer.Req r, String username) {
        if (Accounts.user(username) == null) return json(Accounts.error("invalid_username"));
        if (!usage.containsKey(r.get("random_id"))) {
            Map<String, Object> row = new LinkedHashMap<>(r.p);
            row.remove("action");
            row.put("username", username);
            usage.put(r.get("random_id"), row);
            StubServer.kept("usage", row);
        }
        return success();
    }

    static StubServer.Reply partnerLevelOne(StubServer.Req r) {
        boolean questions = r.get("action").equals("last_attempted_test");
        if (!questions && !r.get("action").equals("session_test_record")) return json(Accounts.error("invalid_action"));
        List<Map<String, Object>> rows;
        try {
            rows = StubServer.rows(Json.parse(r.get(questions ? "questions_array" : "session_array")));
        } catch (RuntimeException e) {
            return json(Accounts.error("invalid_data"));
        }
        for (Map<String, Object> row : rows) row.put("user_name", r.get("user_name"));
        (questions ? quizRows : sessionRows).addAll(rows);
        StubServer.kept(questions ? "quiz_questions" : "quiz_session", "user_name", r.get("user_name"), "rows", rows.size());
        return success();
    }

    static StubServer.Reply levelOne(StubServer.Req r) {
        String user = r.get("user_name");
        switch (r.get("action")) {
            case "get_video_data":
                return json(rowsOf(lastSeen, "username", user));
            case "get_quiz_data":
                return json(rowsOf(quizRows, "user_name", user));
            case "get_test_record_data":
                return json(rowsOf(sessionRows, "user_name", user));
            default:
                return json(Accounts.error("invalid_action"));
        }
    }

    static List<Map<String, Object>> rowsOf(List<Map<String, Object>> rows, String key, String user) {
        return rows.stream().filter(x -> s(x, key).equals(user)).collect(Collectors.toList());
    }

    // ---- usage, modules, last-seen videos --------------------------------------------------

    static StubServer.Reply updateModule(StubServer.Req r) {
        switch (r.get("action")) {
            case "update_module_visit":
            case "update_quiz_and_submitted": {
                Map<String, Object> row = new LinkedHashMap<>(r.p);
                String kind = row.remove("action").equals("update_module_visit") ? "module_visit" : "quiz_event";
                (kind.equals("module_visit") ? moduleVisits : quizEvents).add(row);
                StubServer.kept(kind, row);
                return success();
            }
            case "get_user_quiz_usage_module_report": {
                String user = r.get("username");
                long ms = 0;
                for (Map<String, Object> x : usage.values())
                    if (s(x, "username").equals(user) && s(x, "time").matches("\\d+")) ms += Long.parseLong(s(x, "time"));
                List<Map<String, Object>> events = rowsOf(quizEvents, "username", user);
                long submitted = events.stream().filter(x -> s(x, "type").equals("quiz_submit")).count();
                return json(map("status", Accounts.user(user) == null ? "error" : "success", "total_app_usage", String.valueOf(ms),
                        "module_visited", String.valueOf(rowsOf(moduleVisits, "username", user).size()),
                        "quiz_attempted", String.valueOf(events.size()), "quiz_submit", String.valueOf(submitted)));
            }
            default:
                return json(Accounts.error("invalid_action"));
        }
    }

    static final String[] LAST_SEEN = {"standard_name", "subject_name", "board_name", "chapter_name", "video_id", "video_url",
            "thumbnail_url", "module_name", "bottom_left", "bottom_right", "top_left", "top_right", "language_url", "end_url",
            "position_of_player", "x_coordinate", "y_coordinate", "size"};

    static StubServer.Reply whitelableStudent(StubServer.Req r) {
        switch (r.get("action")) {
            case "add_last_seen_video": {
                if (Accounts.user(r.get("user_name")) == null) return json(Accounts.error("invalid_username"));
                Map<String, Object> row = map("username", r.get("user_name"));
                for (String k : LAST_SEEN) row.put(k, r.get(k));
                lastSeen.removeIf(x -> s(x, "username").equals(r.get("user_name")) && s(x, "module_name").equals(r.get("module_name"))
                        && s(x, "end_url").equals(r.get("end_url")));
                lastSeen.add(row);
                StubServer.kept("last_seen", row);
                return success();
            }
            case "update_usage_data":
                return keepUsage(r, r.get("student_id"));
            default:
                return json(Accounts.error("invalid_action"));
        }
    }

    /** save_student_usage_desc: app-usage rows (sync_from_server section 3), once per random_id. */
    static StubServer.Reply saveUsage(StubServer.Req r) {
        return keepRow(r, appUsage, "app_usage");
    }

    /** student_chart_data: chart rows (sync_from_server section 4), once per random_id. */
    static StubServer.Reply chartData(StubServer.Req r) {
        return keepRow(r, chartUsage, "chart_usage");
    }

    static StubServer.Reply keepRow(StubServer.Req r, List<Map<String, Object>> rows, String kind) {
        if (Accounts.user(r.get("username")) == null) return text("invalid_username");
        if (rows.stream().noneMatch(x -> s(x, "random_id").equals(r.get("random_id")))) {
            Map<String, Object> row = new LinkedHashMap<>(r.p);
            rows.add(row);
            StubServer.kept(kind, row);
        }
        return text("done");
    }

    // ---- live lectures -------------------------------------------------------------------

    static StubServer.Reply lectures(StubServer.Req r) {
        long now = StubServer.now();
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> l : lectures) {
            long start = now + Long.parseLong(s(l, "start_minutes")) * 60, end = now + Long.parseLong(s(l, "end_minutes")) * 60;
            String kind = start > now ? "upcoming" : end > now ? "live" : "completed";
            if (!r.path.endsWith(kind.equals("live") ? "live_lecture" : kind + "_lectures")) continue;
            Map<String, Object> m = map("lecture_name", s(l, "lecture_name"), "lecture_topic", s(l, "lecture_topic"),
                    "lecture_video_image", s(l, "lecture_video_image"), "lecture_video_url", s(l, "lecture_video_url"),
                    "lecture_start_date_and_time", String.valueOf(start), "lecture_end_date_and_time", String.valueOf(end));
            if (kind.equals("live")) m.put("current_time", String.valueOf(now));
            out.add(m);
        }
        return out.isEmpty() ? text("[]") : json(out);
    }

    // ---- ask a doubt ---------------------------------------------------------------------

    static StubServer.Reply doubtBoards(StubServer.Req r) {
        return text("found," + doubtBoards.stream().map(String::valueOf).collect(Collectors.joining(",")));
    }

    static List<String> words(String text) {
        return Stream.of(text.toLowerCase().split("[^a-z0-9]+")).filter(w -> w.length() >= 3).collect(Collectors.toList());
    }

    /** Seed answers of the board (and standard, subject) whose question holds every word (3+
     *  letters) of the text, or, for a ticket, whose every word the ticket's text holds. */
    static List<Map<String, Object>> matching(String text, String board, String standard, String subject, boolean ticket) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : doubts) {
            List<String> need = ticket ? words(s(d, "question")) : words(text);
            String in = (ticket ? text : s(d, "question")).toLowerCase();
            if ((board.isEmpty() || s(d, "board").equalsIgnoreCase(board)) && (standard.isEmpty() || s(d, "standard").equalsIgnoreCase(standard))
                    && (subject.isEmpty() || s(d, "subject_name").equalsIgnoreCase(subject)) && !need.isEmpty() && need.stream().allMatch(in::contains))
                out.add(d);
        }
        return out;
    }

    static StubServer.Reply doubtSearch(StubServer.Req r) {
        boolean advanced = r.get("search_type").equals("advanced");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> d : matching(r.get("question_text"), r.get("board"), advanced ? r.get("standard") : "", advanced ? r.get("subject") : "", false))
            out.add(map("response", "success", "standard_name", s(d, "standard_name"), "subject_name", s(d, "subject_name"),
                    "chapter_name", s(d, "chapter_name"), "question", s(d, "question"), "answer", s(d, "answer")));
        if (out.isEmpty()) out.add(map("response", "error", "message", "not_found"));
        return json(out);
    }

    static StubServer.Reply openTicket(StubServer.Req r) {
        String id = String.valueOf(1001 + tickets.size());
        Map<String, Object> t = map("ticket_id", id, "question_text", r.get("question_text"), "board_name", r.get("board_name"),
                "standard_name", r.get("standard_name"), "subject_name", r.get("subject_name"));
        tickets.put(id, t);
        StubServer.kept("ticket", t);
        return text("found" + id);
    }

    /** A ticket is answered from the doubts board when a seed answer matches its question. */
    static StubServer.Reply queryTicket(StubServer.Req r) {
        if (r.get("ticketid").isEmpty()) return text("error");
        Map<String, Object> t = tickets.get(r.get("ticketid"));
        if (t == null) return text("error2");
        List<Map<String, Object>> m = matching(s(t, "question_text"), s(t, "board_name"), "", "", true);
        return m.isEmpty() ? text("error3") : text("found" + s(m.get(0), "answer"));
    }

    // ---- Vimeo proxy and the video-link lookup -------------------------------------------

    static Map<String, Object> video(String id) {
        for (Map<String, Object> v : videos) if (s(v, "video_id").equals(id)) return v;
        return null;
    }

    static String rendition(Map<String, Object> v, String quality) {
        return "https://media.school-app.example/vimeo/" + s(v, "video_id") + "/" + quality;
    }

    static StubServer.Reply vimeoDetails(StubServer.Req r) {
        Map<String, Object> v = r.get("action").equals("get_video_details") ? video(r.get("video_id")) : null;
        if (v == null) return json(map("status", 404, "body", map("error", "The requested video couldn't be found.")));
        List<Object> sizes = new ArrayList<>(), files = new ArrayList<>();
        for (int w : new int[] {100, 200, 295, 640, 960, 1280}) {
            String img = FILES + s(v, "thumbnail") + "?w=" + w;
            sizes.add(map("width", w, "height", w * 9 / 16, "link", img, "link_with_play_button", img + "&play=1"));
        }
        for (Object q : (List<?>) v.get("renditions"))
            files.add(map("quality", "sd", "public_name", q, "rendition", q, "type", "video/mp4", "link", rendition(v, String.valueOf(q))));
        return json(map("status", 200, "body", map("uri", "/videos/" + s(v, "video_id"), "name", s(v, "name"),
                "duration", Long.parseLong(s(v, "duration")), "pictures", map("sizes", sizes), "files", files)));
    }

    static StubServer.Reply vimeoLink(StubServer.Req r) {
        for (Map<String, Object> v : videos)
            for (Object q : (List<?>) v.get("renditions"))
                if (rendition(v, String.valueOf(q)).equals(r.get("url"))) return json(map("response", "success", "video_url", FILES + s(v, "file")));
        return json(Accounts.error("not_found"));
    }

    // ---- LeadSquared CRM and the document viewer ------------------------------------------

    static StubServer.Reply leadByPhone(StubServer.Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> l : leads.values()) if (s(l, "Phone").equals(r.get("phone"))) out.add(l);
        return text(Json.write(out));
    }

    static StubServer.Reply leadCapture(StubServer.Req r) {
        Map<String, Object> lead = map();
        for (Map<String, Object> a : StubServer.rows(Json.parse(r.text()))) lead.put(s(a, "Attribute"), s(a, "Value"));
        Map<String, Object> old = null;
        for (Map<String, Object> l : leads.values()) if (s(l, "Phone").equals(s(lead, "Phone"))) old = l;
        String id = old != null ? s(old, "ProspectID") : UUID.randomUUID().toString();
        lead.put("ProspectID", id);
        leads.put(id, lead);
        StubServer.kept("lead", lead);
        return json(map("Status", "Success", "Message", map("Id", id, "AffectedRows", 1)));
    }

    static StubServer.Reply prospectActivity(StubServer.Req r) {
        Map<String, Object> a = StubServer.obj(Json.parse(r.text()));
        if (!leads.containsKey(s(a, "RelatedProspectId")))
            return json(map("Status", "Error", "ExceptionType", "MXInvalidEntityException", "ExceptionMessage", "Lead does not exist"));
        activities.add(a);
        StubServer.kept("crm_activity", a);
        return json(map("Status", "Success", "Message", map("Id", UUID.randomUUID().toString())));
    }

    static StubServer.Reply docsViewer(StubServer.Req r) {
        String url = r.get("url").replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
        return StubServer.reply("text/html", ("<html><body><p>Document</p><a href=\"" + url + "\">" + url + "</a></body></html>")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
