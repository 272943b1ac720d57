package merge;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InnerClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The build's vendor member step. Each class under vendor/ in the mirror folder names, after that
 * prefix, a stock class of android-all or of the AARs, and declares the vendor members that the
 * program calls on it (View.semSetHoverPopupType, RecyclerView.seslSetFastScrollerEnabled ...).
 * This copies the stock class, adds the mirror's fields, methods, interfaces and nested classes
 * that it lacks (with every vendor/ name mapped back to the real one), and writes the copy to the
 * framework folder (android-all's classes, for javac only) or the androidx folder (the AARs'
 * classes, for compile and run). A mirror class with no stock class, nor a stock outer class, only
 * stands for a stand-in of stubs/ and is not written.
 * Usage: MergeMembers MIRROR_CLASSES_DIR FRAMEWORK_OUT ANDROIDX_OUT
 */
public final class MergeMembers {
    private static final String PREFIX = "vendor/";

    private static Path[] outputs;

    private static final Remapper UNPREFIX = new Remapper() {
        @Override
        public String map(String internalName) {
            return internalName.startsWith(PREFIX) ? internalName.substring(PREFIX.length()) : internalName;
        }
    };

    public static void main(String[] args) throws IOException {
        Path mirrors = Paths.get(args[0]);
        Path framework = Paths.get(args[1]);
        Path androidx = Paths.get(args[2]);
        outputs = new Path[] {framework.toAbsolutePath(), androidx.toAbsolutePath()};
        List<Path> classes;
        try (Stream<Path> walk = Files.walk(mirrors.resolve(PREFIX))) {
            classes = walk.filter(p -> p.toString().endsWith(".class")).sorted().collect(Collectors.toList());
        }
        int merged = 0;
        Set<String> written = new HashSet<>();
        List<ClassNode> stockCopies = new java.util.ArrayList<>();
        List<URL> stockOrigins = new java.util.ArrayList<>();
        for (Path file : classes) {
            ClassNode mirror = new ClassNode();
            new ClassReader(Files.readAllBytes(file)).accept(new ClassRemapper(mirror, UNPREFIX), 0);
            String name = mirror.name;
            URL stockUrl = resource(name);
            ClassNode out;
            URL origin;
            if (stockUrl != null) {
                out = read(stockUrl);
                if (!addMembers(mirror, out)) {
                    continue;
                }
                origin = stockUrl;
                stockCopies.add(out);
                stockOrigins.add(stockUrl);
            } else if (name.contains("$") && (origin = resource(name.substring(0, name.indexOf('$')))) != null) {
                out = mirror;
                out.nestHostClass = null;
                out.nestMembers = null;
            } else {
                continue;
            }
            Path dir = origin.toString().contains("android-all") ? framework : androidx;
            Path target = dir.resolve(name + ".class");
            Files.createDirectories(target.getParent());
            ClassWriter writer = new ClassWriter(0);
            out.accept(writer);
            Files.write(target, writer.toByteArray());
            written.add(name);
            merged++;
        }
        // A compiler that looks a nested class up beside its outer class (kotlinc) must find the
        // stock nested classes of each copy in the copy's folder too.
        for (int i = 0; i < stockCopies.size(); i++) {
            copyNested(stockCopies.get(i), stockOrigins.get(i), written);
        }
        System.out.println("MergeMembers: wrote " + merged + " classes");
    }

    /** Copies, unchanged, the nested classes of a stock class that this step did not write. */
    private static void copyNested(ClassNode outer, URL origin, Set<String> written) throws IOException {
        Path dir = origin.toString().contains("android-all") ? outputs[0] : outputs[1];
        for (InnerClassNode inner : outer.innerClasses) {
            if (!inner.name.startsWith(outer.name + "$") || !written.add(inner.name)) {
                continue;
            }
            URL url = new URL(origin, inner.name.substring(inner.name.lastIndexOf('/') + 1) + ".class");
            ClassNode nested;
            try {
                nested = read(url);
            } catch (IOException e) {
                continue;
            }
            try (InputStream in = url.openStream()) {
                Path target = dir.resolve(inner.name + ".class");
                Files.createDirectories(target.getParent());
                Files.write(target, in.readAllBytes());
            }
            copyNested(nested, url, written);
        }
    }

    /** Adds to stock what mirror has and it lacks; answers whether anything was added. */
    private static boolean addMembers(ClassNode mirror, ClassNode stock) {
        boolean added = false;
        Set<String> stockMethods = new HashSet<>();
        for (MethodNode method : stock.methods) {
            stockMethods.add(method.name + method.desc);
        }
        for (FieldNode field : mirror.fields) {
            if (stock.fields.stream().noneMatch(f -> f.name.equals(field.name))) {
                stock.fields.add(field);
                added = true;
            }
        }
        for (MethodNode method : mirror.methods) {
            if (method.name.startsWith("<")) {
                continue;
            }
            if (!stockMethods.contains(method.name + method.desc)) {
                // A super call of the mirror meant the stock class's member; where the stock class
                // only inherits it, it goes on to the stock class's own superclass.
                for (AbstractInsnNode insn : method.instructions) {
                    if (insn.getOpcode() == Opcodes.INVOKESPECIAL) {
                        MethodInsnNode call = (MethodInsnNode) insn;
                        if (call.owner.equals(stock.name) && !call.name.equals("<init>")
                                && !stockMethods.contains(call.name + call.desc)) {
                            call.owner = stock.superName;
                        }
                    }
                }
                stock.methods.add(method);
                added = true;
            }
        }
        for (String type : mirror.interfaces) {
            if (!stock.interfaces.contains(type) && !type.equals(stock.superName)) {
                stock.interfaces.add(type);
                added = true;
            }
        }
        for (InnerClassNode inner : mirror.innerClasses) {
            if (stock.name.equals(inner.outerName)
                    && stock.innerClasses.stream().noneMatch(i -> i.name.equals(inner.name))) {
                stock.innerClasses.add(inner);
                added = true;
            }
        }
        return added;
    }

    /** The stock class file: the first on the class path that this step did not write. */
    private static URL resource(String internalName) throws IOException {
        Enumeration<URL> urls = MergeMembers.class.getClassLoader().getResources(internalName + ".class");
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if (!url.getProtocol().equals("file") || (!pathOf(url).startsWith(outputs[0]) && !pathOf(url).startsWith(outputs[1]))) {
                return url;
            }
        }
        return null;
    }

    private static Path pathOf(URL url) {
        try {
            return Paths.get(url.toURI()).toAbsolutePath();
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static ClassNode read(URL url) throws IOException {
        try (InputStream in = url.openStream()) {
            ClassNode node = new ClassNode();
            new ClassReader(in).accept(node, 0);
            return node;
        }
    }
}
