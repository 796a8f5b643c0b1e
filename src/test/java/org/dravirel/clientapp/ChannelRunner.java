/*
 * Builds a Robolectric runner whose resources apk carries a given channel.properties under
 * assets/. It reads the build's properties and, when a file is set, writes a copy of the resources
 * apk holding that file. It then points the android_resource_apk property at that copy.
 */
package org.dravirel.clientapp;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Runs the app as a channel packager repackages it: the built resources apk with a
 * channel.properties file added under assets/. The file is the one given, or the app.channel
 * system property's; with neither, the app runs as built.
 */
public class ChannelRunner extends RobolectricTestRunner {
    private final String channelFile;

    public ChannelRunner(Class<?> testClass) throws InitializationError {
        // JUnit calls this constructor through @RunWith; a null property leaves the resources as
        // built.
        this(testClass, System.getProperty("app.channel"));
    }

    /**
     * Lets a subclass pass its own file in place of the system property.
     */
    protected ChannelRunner(Class<?> testClass, String channelFile) throws InitializationError {
        super(testClass);
        this.channelFile = channelFile;
    }

    @Override
    protected Properties getBuildSystemApiProperties() {
        // The build's properties are copied so that the changed apk path goes only into this new
        // object.
        Properties properties = new Properties();
        properties.putAll(super.getBuildSystemApiProperties());
        if (channelFile != null) {
            String built = properties.getProperty("android_resource_apk");
            // For example "resources.ap_" becomes "resources-channel.ap_", written beside the
            // built file; the built apk is left unchanged.
            String repackaged = built.replace(".ap_", "-channel.ap_");
            repackage(built, repackaged);
            properties.setProperty("android_resource_apk", repackaged);
        }
        return properties;
    }

    private void repackage(String built, String repackaged) {
        try (ZipFile in = new ZipFile(built);
             ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(Paths.get(repackaged)))) {
            for (Enumeration<? extends ZipEntry> entries = in.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                // Any channel.properties already in the apk is dropped so the written file is the
                // only entry under that name.
                if (entry.getName().equals("assets/channel.properties")) {
                    continue;
                }
                ZipEntry copy = new ZipEntry(entry);
                // The copy is compressed again, so its compressed size is cleared for
                // ZipOutputStream to work out; the old value may not match.
                copy.setCompressedSize(-1);
                out.putNextEntry(copy);
                try (InputStream data = in.getInputStream(entry)) {
                    data.transferTo(out);
                }
                out.closeEntry();
            }
            out.putNextEntry(new ZipEntry("assets/channel.properties"));
            out.write(Files.readAllBytes(Paths.get(channelFile)));
            out.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
