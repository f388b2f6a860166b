/*
 * Tests the Gloop component against real files. Each test writes Gloop text or resource files into
 * folders, builds packages whose class loaders see those folders, validates and starts one
 * component per package, parents first, and checks what the child's resolver and Gloop class
 * loader return. The started helper runs validate then start, so a failure in either step surfaces
 * from the call that builds the package.
 */
package io.toro.martini.ipackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import io.toro.gloop.exception.GloopApiNotFoundException;
import io.toro.gloop.exception.GloopException;
import io.toro.gloop.resolver.GloopClassLoader;
import io.toro.gloop.resolver.GloopResolver;
import io.toro.martini.ipackage.exception.FeatureNotSupported;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GloopComponentTest {
    /**
     * Gives each test a fresh folder that is deleted afterwards; the fixed target/parent and
     * target/child folders are outside it and are left on disk.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates missing directories and overwrites an existing file, writing UTF-8 so that "naïve"
     * reads back unchanged. It returns the directory, not the file, so the result can serve
     * directly as a code folder or class path root.
     */
    private static File write(File dir, String file, String text) throws Exception {
        Path path = dir.toPath().resolve(file);
        Files.createDirectories(path.getParent());
        Files.writeString(path, text);
        return dir;
    }

    /**
     * The package is named after its code path, and the varargs parents keep the order they were
     * given in.
     */
    private static MartiniPackage started(File code, ClassLoader loader, MartiniPackage... parents) throws Exception {
        MartiniPackage martiniPackage = new MartiniPackage(code.getPath(), new PackageInfo(code), loader, List.of(parents));
        GloopComponent component = new GloopComponentFactory().createComponent(martiniPackage);
        component.validateInternal();
        component.startInternal();
        return martiniPackage;
    }

    /**
     * A null parent means each loader sees only its own URLs and the bootstrap classes, so tests
     * control exactly what every package can load.
     */
    private static URLClassLoader loader(URL... classPath) {
        return new URLClassLoader(classPath, null);
    }

    @Test
    public void childResolvesFromCodeDirectoriesThenClassPath() throws Exception {
        // The .gloop file lies on the child's class path, not in any code folder; the expected
        // service text is the name, then ": ", then the file's text.
        File classes = write(tmp.newFolder(), "foo/Listed.gloop", "from the class path");
        // Fixed paths, which a HashSet would iterate parent first.
        File parentCode = write(new File("target/parent/code"), "foo/Address.model", "parent address");
        write(parentCode, "foo/Person.model", "parent person");
        // The child's Person.model shadows the parent's, while Address.model exists only in the
        // parent, so the two asserts below check both the override and the fall-through.
        File childCode = write(new File("target/child/code"), "foo/Person.model", "child person");
        write(childCode, "foo/Fixed.ffd", "naïve");
        // The inner started call runs first, so the parent is started before the child's component
        // is created.
        MartiniPackage child = started(childCode, loader(classes.toURI().toURL()), started(parentCode, loader()));
        GloopFeature feature = child.getFeature(GloopFeature.class);
        GloopResolver resolver = feature.getGloopResolver();

        // The feature's Gloop class loader wraps the package's own ClassLoader rather than a new
        // one.
        assertSame(child.getClassLoader(), feature.getClassLoader().getUnderlyingLoader());
        assertEquals("child person", resolver.resolveModel("foo.Person").toString());
        assertEquals("parent address", resolver.resolveModel("foo.Address").toString());
        assertEquals("naïve", resolver.resolveFlatFileDescriptor("foo.Fixed").toString());
        assertEquals("foo.Listed: from the class path", resolver.resolveService("foo.Listed").toString());
        // Rewriting the file and resolving again must return the new text, not an earlier result.
        write(childCode, "foo/Person.model", "edited");
        assertEquals("edited", resolver.resolveModel("foo.Person").toString());
        // A missing api gives the specific GloopApiNotFoundException, while a missing model only
        // needs to give some GloopException, since assertThrows also accepts subclasses.
        assertThrows(GloopApiNotFoundException.class, () -> resolver.resolveApi("foo.Missing"));
        assertThrows(GloopException.class, () -> resolver.resolveModel("foo.Missing"));
    }

    @Test
    public void childLoadsThroughItsParentsInOrder() throws Exception {
        // The test classes location lets a fresh loader define its own copy of this test class,
        // separate from the one JUnit loaded.
        URL testClasses = getClass().getProtectionDomain().getCodeSource().getLocation();
        // The icon file may be empty, because only its presence as a resource is checked.
        URL icons = write(tmp.newFolder(), "foo/Logo.png", "").toURI().toURL();
        URLClassLoader first = loader(testClasses);
        // Both parents can load the test class, but only the second has the icon, and the child's
        // own loader is empty.
        MartiniPackage child = started(tmp.newFolder(), loader(), started(tmp.newFolder(), first),
                started(tmp.newFolder(), loader(testClasses, icons)));
        GloopClassLoader classLoader = child.getFeature(GloopFeature.class).getClassLoader();

        // The class comes from the first parent's loader, so parents are tried in the given order
        // and the first hit wins.
        assertSame(first, classLoader.getClass(getClass().getName()).getClassLoader());
        // The icon is found through the second parent once the first has none; "foo.Logo" maps to
        // "foo/Logo.png".
        assertEquals("foo/Logo.png", classLoader.getIconName("foo.Logo"));
        assertThrows(ClassNotFoundException.class, () -> classLoader.getClass("foo.Missing"));
        // Never started, so this package holds no GloopFeature for a child to use.
        MartiniPackage notStarted = new MartiniPackage("late", new PackageInfo(tmp.newFolder()), loader(), List.of());
        assertThrows(FeatureNotSupported.class, () -> started(tmp.newFolder(), loader(), notStarted));
    }

    @Test
    public void stopRemovesTheFeatureAndStaysQuietAfterwards() throws Exception {
        MartiniPackage martiniPackage = started(tmp.newFolder(), loader());
        // A second component for an already started package: stopping it removes the package's
        // feature even though this component did not start it.
        GloopComponent component = new GloopComponentFactory().createComponent(martiniPackage);
        component.stopInternal();

        assertThrows(FeatureNotSupported.class, () -> martiniPackage.getFeature(GloopFeature.class));
        // A repeated stop and a rollback after stopping must not throw.
        component.stopInternal();
        component.internalRollback();
    }
}
