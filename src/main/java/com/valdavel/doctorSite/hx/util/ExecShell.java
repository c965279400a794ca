/*
 * Runs a fixed command array from SHELL_CMD as a child process and returns its standard output,
 * one list entry per line. If the process cannot start, the result is null. A read error returns
 * the lines collected up to that point. The only constant runs which for su.
 */
package com.valdavel.doctorSite.hx.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class ExecShell {
    public ExecShell() {
    }

    public ArrayList<String> executeCommand(ExecShell.SHELL_CMD shellCmd) {
        ArrayList<String> result = new ArrayList<>();
        Process process = null;

        try {
            process = Runtime.getRuntime().exec(shellCmd.command);
        } catch (Exception e) {
            return null;
        }

        BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));

        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

        String line = "";

        try {
            // Reads standard output until end of stream; standard error is never read.
            while ((line = bufferedReader.readLine()) != null) {
                result.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static enum SHELL_CMD {
        /**
         * Each constant holds the full argv passed to Runtime.exec, so no shell parsing takes
         * place.
         */
        check_su_binary(new String[]{"/system/xbin/which", "su"});

        public String[] command;

        private SHELL_CMD(String[] command) {
            this.command = command;
        }
    }
}
