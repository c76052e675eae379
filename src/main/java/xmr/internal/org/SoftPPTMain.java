package xmr.internal.org;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.stream.Stream;

@SuppressWarnings("unused")
public class SoftPPTMain {
    private static String textInputFile  = "";
    private static String binOutputFile  = "";

    static BigInteger hexToBin(String s) {
        return new BigInteger(s, 16);
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.out.println("Usage: SoftPPTMain <PPTTextInputFilename> <PPTBinOutputFilename>.");
            System.out.println("Example: SoftPPTMain /path/to/ppttextinputfile /path/to/pptbinoutputfile.");
            System.exit(0);
        }

        System.out.println("Converting Text PPT to Binary PPT...");
        textInputFile = args[0];
        binOutputFile = args[1];

        Stream<String> hexStream = Files.lines(Paths.get(textInputFile),
            StandardCharsets.UTF_8);

        // Mutable counter that the lambda below can update
        var iwrapper = new Object() {
            Integer counter = 0;
            boolean failed = false;
        };

        hexStream.forEach(hexString -> {
            // An empty or non-hex line throws NumberFormatException, which stops the stream; files
            // for earlier lines remain.
            // A marker bit just above the line's bytes makes toByteArray give 01 and then exactly
            // those bytes, leading zeros kept ("00AB" gives 01 00 AB).
            BigInteger value = hexToBin(hexString).setBit((hexString.length() + 1) / 2 * 8);
            byte[] data = value.toByteArray();
            // Drop the marker byte
            data = Arrays.copyOfRange(data, 1, data.length);
            iwrapper.counter++;
            try {
                // Each line gets its own file, named with a 1-based suffix: out1, out2.
                FileOutputStream fos = new FileOutputStream(binOutputFile +
                    Integer.toString(iwrapper.counter));
                fos.write(data, 0, data.length);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                // A failed write is printed, later lines still convert, and the run then fails.
                e.printStackTrace();
                iwrapper.failed = true;
            } catch (IOException e) {
                e.printStackTrace();
                iwrapper.failed = true;
            }
        });

        if (iwrapper.failed) {
            throw new IOException("Some binary PPT files could not be written.");
        }
        System.out.println("Successfully converted PPT to binary format.");
    }
}
