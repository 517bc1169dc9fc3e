/*
 * Writes formatted lines to standard output or, given a file, to that file, creating its parent
 * folders first and flushing on each line.
 */
package org.belrezo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import lombok.SneakyThrows;

public class Logger {
    private final PrintStream out;

    public Logger() {
        this.out = System.out;
    }

    @SneakyThrows
    public Logger(File file) {
        file.getParentFile().mkdirs();
        this.out = new PrintStream(new FileOutputStream(file), true);
    }

    public void info(String format, Object... args) {
        out.println(String.format(format, args));
    }
}
