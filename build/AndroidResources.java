/*
 * Runs as one pass in main: it clears the previous output, unpacks each listed AAR into a numbered
 * work directory, copies its classes onto the matching class path, and gathers its res and assets
 * directories and its package with R.txt. Those lists become the -S and -A arguments of one aapt
 * package call. aapt's text symbol table is then read back into a map keyed by resource type and
 * name. writeLibraryR uses that map to write each library R with the app's values, so it can run
 * only after aapt has succeeded; the helpers share nothing beyond their arguments.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by exec-maven-plugin (JDK single-file launch): java AndroidResources.java BASEDIR TARGET.
 * Unpacks the AARs that maven-dependency-plugin listed in TARGET/aars/{main,test}.txt, compiles the app's
 * resources with every AAR's resources through Debian's aapt into the app's R, the resource apk that
 * Robolectric loads and one R class per library package, and puts each AAR's classes.jar and libs/*.jar
 * on the main or test class path (TARGET/classes, TARGET/test-classes).
 */
public class AndroidResources {
    /**
     * Passed to aapt with -I, so android: references resolve against it without its resources
     * being packaged into the app.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Matches only the self-closing form with optional whitespace before the slash, capturing the
     * name; an id element with further attributes or a body is left alone.
     */
    static final Pattern SHORT_ID = Pattern.compile("<id name=\"([^\"]+)\"\\s*/>");

    public static void main(String[] args) throws Exception {
        // args[0] is the directory holding src/main and args[1] the build output directory; with
        // fewer arguments this throws ArrayIndexOutOfBoundsException.
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        Path work = target.resolve("aapt-res"), gen = target.resolve("generated-sources/aapt");
        // Both trees are rebuilt from scratch so contents of a dropped AAR or its R class cannot
        // linger into this build.
        deleteTree(work);
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(target.resolve("robolectric"));
        // unzipClasses appends to service files that already exist, so without this removal every
        // build would add the same provider lines again.
        deleteTree(target.resolve("classes/META-INF/services"));
        deleteTree(target.resolve("test-classes/META-INF/services"));
        // A missing list file yields an empty list, so a project without AARs still compiles its
        // own resources.
        List<Path> mainAars = list(target.resolve("aars/main.txt")), testAars = list(target.resolve("aars/test.txt"));
        List<String> resDirs = new ArrayList<>(), assetDirs = new ArrayList<>();
        Map<String, Path> libraryRTxt = new LinkedHashMap<>();
        int n = 0;
        // Main AARs come first and concat drops test entries already present, so an AAR listed in
        // both is unpacked once.
        for (Path aar : concat(mainAars, testAars)) {
            boolean test = testAars.contains(aar) && !mainAars.contains(aar);
            // The counter keeps names unique when two AARs share a file name and fixes their
            // order, e.g. the second AAR, foo.aar, unpacks into 002-foo.
            Path dir = work.resolve(String.format("%03d-%s", ++n, aar.getFileName().toString().replace(".aar", "")));
            unzip(aar, dir);
            Path classes = target.resolve(test ? "test-classes" : "classes");
            if (Files.exists(dir.resolve("classes.jar"))) unzipClasses(dir.resolve("classes.jar"), classes);
            if (Files.isDirectory(dir.resolve("libs")))
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                    for (Path jar : s.filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList()))
                        unzipClasses(jar, classes);
                }
            Path res = dir.resolve("res");
            // A res tree holding only empty directories is left out of the aapt call.
            if (Files.isDirectory(res) && !isEmptyTree(res)) {
                // The shorthand is rewritten in place before aapt reads this directory.
                rewriteShortIds(res);
                resDirs.add(res.toString());
            }
            if (Files.isDirectory(dir.resolve("assets"))) assetDirs.add(dir.resolve("assets").toString());
            Path rTxt = dir.resolve("R.txt");
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            // putIfAbsent keeps the first R.txt seen for a package, so a main AAR wins over a test
            // one; an AAR with no package or an empty R.txt gets no R class.
            if (pkg != null && Files.exists(rTxt) && Files.size(rTxt) > 0) libraryRTxt.putIfAbsent(pkg, rTxt);
        }
        // With several -S directories aapt lets the leftmost match win, so the app's own res
        // overrides an AAR's; --auto-add-overlay admits resources found only in later directories.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-S", base.resolve("src/main/res").toString()));
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        for (String a : assetDirs) { cmd.add("-A"); cmd.add(a); }
        // --output-text-symbols makes aapt write R.txt into the work directory, which is read back
        // below.
        cmd.addAll(Arrays.asList("-J", gen.toString(), "-F", target.resolve("robolectric/resources.ap_").toString(),
                "--output-text-symbols", work.toString()));
        // Saved before running so a failing call can be repeated by hand; the join adds no
        // quoting.
        Files.write(work.resolve("aapt-command.txt"), String.join(" ", cmd).getBytes(StandardCharsets.UTF_8));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed; command in " + work.resolve("aapt-command.txt"));
        Map<String, String> appSymbols = new HashMap<>();
        // Each line has four space-separated fields: java type, resource type, name and value,
        // e.g. "int string title 0x7f0b0001" is stored under "string title".
        for (String line : Files.readAllLines(work.resolve("R.txt"))) {
            // The limit of four keeps an array value such as "{ 0x1, 0x2 }" whole in the last
            // field; shorter lines are skipped.
            String[] f = line.split(" ", 4);
            if (f.length == 4) appSymbols.put(f[1] + " " + f[2], line);
        }
        for (Map.Entry<String, Path> e : libraryRTxt.entrySet()) writeLibraryR(e.getKey(), e.getValue(), appSymbols, gen);
    }

    /** One R per library package, holding that library's symbols with the app's values (as the Gradle plugin does). */
    static void writeLibraryR(String pkg, Path rTxt, Map<String, String> app, Path gen) throws IOException {
        // TreeMap orders the nested classes by resource type, so the generated file is the same
        // from build to build.
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            String[] f = line.split(" ", 4);
            if (f.length < 4) continue;
            // A symbol the app's table lacks is dropped, so the library R only holds values aapt
            // assigned.
            String own = app.get(f[1] + " " + f[2]);
            if (own == null) continue;
            String[] v = own.split(" ", 4);
            // An array value loses its outer braces, is trimmed and rebraced, e.g. "{0x1, 0x2}"
            // becomes "{ 0x1, 0x2 }"; other types copy the value as it stands.
            String value = v[0].equals("int[]") ? "{ " + v[3].replaceAll("^\\{|\\}$", "").trim() + " }" : v[3];
            types.computeIfAbsent(f[1], k -> new StringBuilder())
                    .append("    public static final ").append(v[0]).append(' ').append(f[2]).append(" = ").append(value).append(";\n");
        }
        StringBuilder out = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet())
            out.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
        out.append("}\n");
        Path file = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        // The first writer of a package wins, so a library sharing the app's package keeps the
        // app's R, which -J has already written.
        if (Files.exists(file)) return;
        Files.createDirectories(file.getParent());
        Files.write(file, out.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** aapt 10 reads no aapt2 shorthand {@code <id name="x"/>}: write it as {@code <item type="id" name="x"/>}. */
    static void rewriteShortIds(Path res) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            // Only files directly inside a values directory, qualified ones such as values-en
            // included, are scanned.
            for (Path xml : s.filter(p -> p.getParent().getFileName().toString().startsWith("values") && p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String text = new String(Files.readAllBytes(xml), StandardCharsets.UTF_8);
                String fixed = SHORT_ID.matcher(text).replaceAll("<item type=\"id\" name=\"$1\"/>");
                // A file is written back only when something changed, so untouched files keep
                // their timestamps.
                if (!fixed.equals(text)) {
                    Files.write(xml, fixed.getBytes(StandardCharsets.UTF_8));
                    System.out.println("[aapt] rewrote <id/> in " + xml);
                }
            }
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // The first package attribute anywhere in the text is taken; null makes the caller write
        // no R class for that AAR.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(manifest), StandardCharsets.UTF_8));
        return m.find() ? m.group(1) : null;
    }

    static List<Path> list(Path file) throws IOException {
        if (!Files.exists(file)) return new ArrayList<>();
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim();
        List<Path> out = new ArrayList<>();
        // The file holds one line of paths joined by the platform path separator; trim drops a
        // trailing newline and empty pieces are skipped.
        for (String s : text.split(File.pathSeparator)) if (!s.isEmpty()) out.add(Paths.get(s));
        return out;
    }

    static <T> List<T> concat(List<T> a, List<T> b) {
        List<T> out = new ArrayList<>(a);
        // Keeps a's order, then appends b's elements not already present; duplicates inside a
        // stay.
        for (T t : b) if (!out.contains(t)) out.add(t);
        return out;
    }

    static boolean isEmptyTree(Path dir) throws IOException {
        // True when no regular file lies anywhere below dir, e.g. res holding only empty values
        // and drawable directories.
        try (Stream<Path> s = Files.walk(dir)) { return s.noneMatch(Files::isRegularFile); }
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Normalizing and then checking startsWith drops entries whose names climb out of
                // dir, such as ../x.
                Path out = dir.resolve(e.getName()).normalize();
                if (!out.startsWith(dir) || e.isDirectory()) continue;
                Files.createDirectories(out.getParent());
                // Files.copy reads the stream only to the end of the current entry; a later entry
                // of the same name overwrites an earlier one.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Class files go into the output directory; META-INF/services files of several jars are concatenated. */
    static void unzipClasses(Path jar, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String name = e.getName();
                // Many jars carry these, and a single class directory can hold only one of each.
                if (e.isDirectory() || name.equals("module-info.class") || name.endsWith("MANIFEST.MF")) continue;
                Path out = dir.resolve(name).normalize();
                if (!out.startsWith(dir)) continue;
                Files.createDirectories(out.getParent());
                // A service file from a second jar is appended after a newline so providers from
                // both stay listed; any other file of an existing name is overwritten by the later
                // jar.
                if (name.startsWith("META-INF/services/") && Files.exists(out)) {
                    byte[] more = in.readAllBytes();
                    Files.write(out, ("\n" + new String(more, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
                } else {
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts a/b/c.txt before a/b and a/b before a, so each directory is empty
            // when deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
