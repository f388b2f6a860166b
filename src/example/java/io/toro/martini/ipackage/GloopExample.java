/*
 * Opens two package directories named on the command line, the second as a child whose class
 * loader delegates to the first, and builds and starts a Gloop component for each. Each remaining
 * argument, written as kind:name, is resolved through the child's resolver, and the result or the
 * failure is printed. Components are validated and started parent first, then stopped child first.
 */
package io.toro.martini.ipackage;

import io.toro.gloop.resolver.GloopResolver;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

/** Does the host's part for a parent and a child package, see README. */
public final class GloopExample {
    public static void main(String[] args) throws Exception {
        // The parent's URLClassLoader gets a null parent, so apart from its own classes folder it
        // sees only bootstrap classes.
        MartiniPackage parent = open(new File(args[0]), null, List.of());
        // The child's loader delegates to the parent's loader, and the parent is also passed as
        // its only parent package.
        MartiniPackage child = open(new File(args[1]), parent.getClassLoader(), List.of(parent));
        List<GloopComponent> components = List.of(new GloopComponentFactory().createComponent(parent),
                new GloopComponentFactory().createComponent(child));
        // Components run in list order, parent first. In the test, starting a child whose parent
        // has no Gloop feature throws FeatureNotSupported.
        for (GloopComponent component : components) {
            component.validateInternal();
            component.startInternal();
        }

        GloopResolver resolver = child.getFeature(GloopFeature.class).getGloopResolver();
        for (int i = 2; i < args.length; i++) {
            try {
                // The limit of 2 keeps any later colons in the name, so "model:foo.Person" gives
                // kind "model" and name "foo.Person". A known kind with no colon yields one
                // element, so reading query[1] throws, and the catch below prints that.
                String[] query = args[i].split(":", 2);
                Object result = switch (query[0]) {
                    case "model" -> resolver.resolveModel(query[1]);
                    case "service" -> resolver.resolveService(query[1]);
                    case "ffd" -> resolver.resolveFlatFileDescriptor(query[1]);
                    case "api" -> resolver.resolveApi(query[1]);
                    case "class" -> resolver.getClassLoader().getClass(query[1]);
                    case "icon" -> resolver.getClassLoader().getIconName(query[1]);
                    default -> throw new IllegalArgumentException(query[0]);
                };
                System.out.println(args[i] + " = " + result);
            } catch (Exception e) {
                System.out.println(args[i] + " failed: " + e);
            }
        }

        // Stops in reverse order, child before parent; an exception here propagates out of main.
        components.get(1).stopInternal();
        components.get(0).stopInternal();
    }

    /**
     * Builds a package from a directory: compiled classes come from its classes folder, Gloop code
     * from its code folder, and the package name is the directory's own name.
     */
    private static MartiniPackage open(File dir, ClassLoader parentLoader, List<MartiniPackage> parents) throws Exception {
        URL[] classPath = {new File(dir, "classes").toURI().toURL()};
        return new MartiniPackage(dir.getName(), new PackageInfo(new File(dir, "code")), new URLClassLoader(classPath, parentLoader), parents);
    }
}
