/*
 * Checks that SoftPPTMain turns each hex line of an input file into the raw bytes of its own
 * numbered output file. It also checks that a non-hex line throws and stops further output, and
 * that a run with no arguments prints usage and exits with status zero.
 */
package xmr.internal.org;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SoftPPTMainTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes the lines to a temporary input file, then calls main with that input and an output
     * prefix; files appear as prefix plus 1-based line number, e.g. out1.
     */
    private String run(String... lines) throws Exception {
        Path in = tmp.newFile("in.txt").toPath();
        Files.write(in, List.of(lines));
        String out = new File(tmp.getRoot(), "out").getPath();
        SoftPPTMain.main(new String[] {in.toString(), out});
        return out;
    }

    @Test
    public void convertsEachLineToItsOwnFile() throws Exception {
        // Covers high-bit bytes such as 0x80 and lowercase hex.
        String out = run("80FF", "7FFF", "00AB", "0102", "deadbeef");
        byte[][] expected = {
            {(byte) 0x80, (byte) 0xFF}, {0x7F, (byte) 0xFF}, {0x00, (byte) 0xAB}, {0x01, 0x02},
            {(byte) 0xDE, (byte) 0xAD, (byte) 0xBE, (byte) 0xEF}};
        for (int i = 0; i < expected.length; i++) {
            assertArrayEquals(expected[i], Files.readAllBytes(Path.of(out + (i + 1))));
        }
        // With five lines, no sixth file may exist.
        assertFalse(new File(out + "6").exists());
    }

    @Test
    public void badLineStopsTheRunAndKeepsEarlierFiles() throws Exception {
        // The prefix is built here because run throws before returning it.
        String out = new File(tmp.getRoot(), "out").getPath();
        try {
            run("0102", "xyz");
            fail("expected NumberFormatException");
        } catch (NumberFormatException e) {
            // Line one is written before line two fails.
            assertTrue(new File(out + "1").exists());
            assertFalse(new File(out + "2").exists());
        }
    }

    @Test
    public void usageWithoutArgumentsExitsZero() throws Exception {
        // Starts a separate JVM with the same java binary and classpath, so waitFor can return the
        // exit status.
        Process p = new ProcessBuilder(
                Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), SoftPPTMain.class.getName())
            .redirectErrorStream(true).start();
        // Merging stderr into stdout captures the usage text on either stream.
        String printed = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.waitFor());
        assertTrue(printed.contains("Usage: SoftPPTMain"));
    }
}
