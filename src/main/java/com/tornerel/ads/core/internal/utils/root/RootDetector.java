package com.tornerel.ads.core.internal.utils.root;

import android.os.Build;

import com.prirato.base.codec.StringDecoder;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class RootDetector {
    private static String logTag = RootDetector.class.getName();

    public static boolean isRooted() {
        if (hasBuildTags()) {
            return true;
        }
        if (hasKnownFile()) {
            return true;
        }
        if (hasRootFiles()) {
            return true;
        }
        if (hasCommandByPath()) {
            return true;
        }
        if (hasCommandByName()) {
            return true;
        }
        if (canWriteAndReadBack()) {
            return true;
        }
        if (hasRootShell()) {
            return true;
        }
        return false;
    }

    /**
     * Checks whether Build.TAGS contains a known marker.
     *
     * @return true if the marker is present
     */
    private static boolean hasBuildTags() {
        String buildTags = Build.TAGS;
        if (buildTags != null && buildTags.contains(StringDecoder.decode(""))) {
            LogUtil.d(logTag, StringDecoder.decode("") + buildTags);
            return true;
        }
        return false;
    }

    /**
     * Checks whether a known file exists.
     *
     * @return true if the file exists
     */
    private static boolean hasKnownFile() {
        try {
            if (new File(StringDecoder.decode("")).exists()) {
                LogUtil.d(logTag, StringDecoder.decode(""));
                return true;
            }
        } catch (Exception e) {
            LogUtil.e(logTag,StringDecoder.decode(""));
        }
        return false;
    }

    /**
     * Checks whether a known file exists in any of the known directories.
     *
     * @return true if the file was found in one of them
     */
    private static boolean hasRootFiles() {
        String[] paths = {
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
        };
        try {
            for (String path : paths) {
                if (new File(path + StringDecoder.decode("")).exists()) {
                    LogUtil.d(logTag, StringDecoder.decode("") + path);
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtil.e(logTag,StringDecoder.decode(""));
        }
        return false;
    }

    /**
     * Checks whether a known command can be started by its path.
     *
     * @return true if the command could be started
     */
    private synchronized static boolean hasCommandByPath() {
        ArrayList<String> execResult = execCommand(new String[]{StringDecoder.decode(""), StringDecoder.decode("")});
        if (execResult != null) {
            LogUtil.d(logTag, StringDecoder.decode("") + execResult.toString());
            return true;
        }
        return false;
    }

    /**
     * Executes the command as a parameter.
     *
     * @param commandStrings String of the command to executed.
     * @return return the "commandStrings" executed result,
     * return null if the command could not be started.
     */
    private synchronized static ArrayList<String> execCommand(String[] commandStrings) {
        ArrayList<String> execResult = new ArrayList<String>();
        Process process = null;
        try {
            LogUtil.d(logTag, StringDecoder.decode(""));
            process = Runtime.getRuntime().exec(commandStrings);
        } catch (Exception e) {
            LogUtil.e(logTag,StringDecoder.decode(""));
            return null;
        }
        final BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                LogUtil.d(logTag, StringDecoder.decode("") + line);
                execResult.add(line);
            }
        } catch (Exception e) {
            LogUtil.e(logTag,StringDecoder.decode(""));
        } finally {
            // destroy also closes the process's streams
            process.destroy();
        }
        LogUtil.d(logTag, StringDecoder.decode("") + execResult);
        return execResult;
    }

    private synchronized static boolean hasRootShell() {
        DataOutputStream os = null;
        Process process = null;
        try {
            LogUtil.d(logTag, StringDecoder.decode(""));
            process = Runtime.getRuntime().exec(StringDecoder.decode(""));
            os = new DataOutputStream(process.getOutputStream());
            os.writeBytes(StringDecoder.decode(""));
            os.flush();
            final int exitValue = process.waitFor();
            LogUtil.d(logTag, StringDecoder.decode("") + exitValue);
            return (exitValue == 0);
        } catch (Exception e) {
            LogUtil.e(logTag, StringDecoder.decode(""));
            return false;
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                process.destroy();
            } catch (final Exception e) {
                LogUtil.e(logTag,StringDecoder.decode(""));
            }
        }
    }

    /**
     * Checks whether a known command can be started by its name.
     *
     * @return true if the command could be started
     */
    private synchronized static boolean hasCommandByName() {
        try {
            LogUtil.d(logTag, StringDecoder.decode(""));
            ArrayList<String> execResult = execCommand(new String[]{StringDecoder.decode(""), StringDecoder.decode("")});
            if (execResult != null) {
                LogUtil.d(logTag, StringDecoder.decode("") + execResult.toString());
                return true;
            }
            return false;
        } catch (Exception e) {
            LogUtil.e(logTag, StringDecoder.decode(""));
        }
        return false;
    }

    /**
     * Writes a known text to a known file and reads it back.
     *
     * @return true if the text read back equals the text written
     */
    private static synchronized boolean canWriteAndReadBack() {
        try {
            LogUtil.d(logTag, StringDecoder.decode(""));
            String text = StringDecoder.decode("");
            Boolean writeStatus = writeFile(StringDecoder.decode(""), text);
            if (writeStatus) {
                LogUtil.d(logTag, StringDecoder.decode(""));
            } else {
                LogUtil.d(logTag, StringDecoder.decode(""));
            }
            LogUtil.d(logTag, StringDecoder.decode(""));
            String fileContent = readFile(StringDecoder.decode(""));
            LogUtil.d(logTag, StringDecoder.decode("") + fileContent);
            return text.equals(fileContent);
        } catch (Exception e) {
            LogUtil.e(logTag, StringDecoder.decode(""));
        }
        return false;
    }


    private static Boolean writeFile(String path, String data) {
        try {
            FileOutputStream fOut = new FileOutputStream(path);
            fOut.write(data.getBytes());
            fOut.close();
            return true;
        } catch (Exception e) {
            LogUtil.e(logTag,StringDecoder.decode(""));
        }
        return false;
    }


    private static String readFile(String path) {
        File fl = new File(path);
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(fl);
            byte[] byteFileContent = new byte[1024];
            ByteArrayOutputStream boutTemp = new ByteArrayOutputStream();
            int byteReadLength;
            while ((byteReadLength = fin.read(byteFileContent)) > 0) {
                boutTemp.write(byteFileContent, 0, byteReadLength);
            }
            return new String(boutTemp.toByteArray());
        } catch (Exception e) {
            LogUtil.e(logTag,StringDecoder.decode(""));
        } finally {
            try {
                if (fin != null) {
                    fin.close();
                }
            } catch (final Exception e) {
                LogUtil.e(logTag,StringDecoder.decode(""));
            }
        }
        return null;
    }
}
