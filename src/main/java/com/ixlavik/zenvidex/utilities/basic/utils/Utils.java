package com.ixlavik.zenvidex.utilities.basic.utils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class Utils {
    /** The whole file as text, "" when it cannot be read. */
    public static String readSimplelyFile(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
