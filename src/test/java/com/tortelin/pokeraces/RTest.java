/*
 * Builds the app's resources with aapt, dumps the resulting resource table and asserts that every
 * id constant in R appears there under its own type and name, so a stale or mismatched R fails the
 * test.
 */
package com.tortelin.pokeraces;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import org.junit.Test;

public class RTest {

    /**
     * Merges stderr into stdout and reads it all before waiting, so a full pipe cannot stall the
     * process; a nonzero exit fails with that output.
     */
    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(output, 0, process.waitFor());
        return output;
    }

    @Test
    public void everyIdNamesItsResource() throws Exception {
        run("aapt", "package", "-f", "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res",
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", "target/app.ap_");
        String table = run("aapt", "dump", "resources", "target/app.ap_");
        for (Class<?> type : R.class.getClasses()) {
            // R.styleable holds attribute arrays and indices rather than single resource ids.
            if (type == R.styleable.class) continue;
            for (Field field : type.getFields()) {
                String line = String.format("0x%08x com.tortelin.pokeraces:%s/%s:", field.getInt(null), type.getSimpleName(),
                        type == R.style.class ? field.getName().replace('_', '.') : field.getName());
                assertTrue(line, table.contains(line));
            }
        }
    }
}
