import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Turns AARs into what a plain JVM build can use.
 * Usage: UnpackAars AARS_TXT CLASSES_DIR RES_DIR [SKIP_AARS_TXT]
 * AARS_TXT is a class path (':'-separated) of .aar files. Each one's classes.jar and libs/*.jar are merged
 * into CLASSES_DIR (META-INF/services appended); its res/, R.txt and AndroidManifest.xml go to
 * RES_DIR/NAME, with res XML rewritten for aapt v1. RES_DIR/packages.txt lists the packages whose R.txt
 * is not empty. AARs also named in SKIP_AARS_TXT are left out.
 */
public class UnpackAars {
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
    static final Pattern LSTAR = Pattern.compile("\\s*<attr name=\"android:lStar\"\\s*/>|\\s*<item name=\"android:lStar\">[^<]*</item>");
    static final Pattern FORMATTED_ANDROID_ATTR = Pattern.compile("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"");
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws IOException {
        Path classes = Path.of(args[1]), res = Path.of(args[2]);
        wipe(classes);
        wipe(res);
        Files.createDirectories(classes);
        Files.createDirectories(res);
        Set<String> skip = new HashSet<>();
        if (args.length > 3) skip.addAll(aars(Path.of(args[3])));
        StringBuilder packages = new StringBuilder();
        for (String aar : aars(Path.of(args[0]))) {
            if (skip.contains(aar)) continue;
            String name = Path.of(aar).getFileName().toString().replaceFirst("\\.aar$", "");
            Path out = res.resolve(name);
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry e : zip.stream().toList()) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        mergeJar(zip.getInputStream(e), classes);
                    } else if (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
                        byte[] data = zip.getInputStream(e).readAllBytes();
                        if (n.startsWith("res/values") && n.endsWith(".xml")) {
                            String xml = new String(data, StandardCharsets.UTF_8);
                            xml = ID_TAG.matcher(xml).replaceAll("<item type=\"id\" name=\"$1\"/>");
                            xml = FORMATTED_ANDROID_ATTR.matcher(xml).replaceAll("<attr name=\"$1\"");
                            data = LSTAR.matcher(xml).replaceAll("").getBytes(StandardCharsets.UTF_8);
                        }
                        Path target = out.resolve(n);
                        Files.createDirectories(target.getParent());
                        Files.write(target, data);
                    }
                }
            }
            Path rTxt = out.resolve("R.txt"), manifest = out.resolve("AndroidManifest.xml");
            if (Files.exists(rTxt) && Files.size(rTxt) > 0 && Files.exists(manifest)) {
                Matcher m = PACKAGE.matcher(Files.readString(manifest));
                if (m.find()) packages.append(m.group(1)).append('\n');
            }
        }
        Files.writeString(res.resolve("packages.txt"), packages);
    }

    static java.util.List<String> aars(Path list) throws IOException {
        String text = Files.readString(list).trim();
        return text.isEmpty() ? java.util.List.of()
                : Stream.of(text.split(java.io.File.pathSeparator)).filter(s -> s.endsWith(".aar")).toList();
    }

    static void mergeJar(InputStream in, Path classes) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
            Path target = classes.resolve(n).normalize();
            if (!target.startsWith(classes)) continue;
            Files.createDirectories(target.getParent());
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            jar.transferTo(data);
            if (n.startsWith("META-INF/services/") && Files.exists(target)) {
                Files.write(target, ("\n" + data).getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
            } else {
                Files.write(target, data.toByteArray());
            }
        }
    }

    static void wipe(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> all = Files.walk(dir)) {
            for (Path p : all.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        }
    }
}
