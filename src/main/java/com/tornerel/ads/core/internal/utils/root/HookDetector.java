package com.tornerel.ads.core.internal.utils.root;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.prirato.base.codec.StringDecoder;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HookDetector {
    private static String logTag = HookDetector.class.getName();
    private static Boolean cachedResult;

    public synchronized static boolean isHooked(Context context) {
        if (cachedResult == null) {
            cachedResult = hasHookingApp(context) || hasHookingStack(context) || hasHookingProcessFile();
        }
        return cachedResult;
    }

    private static boolean hasHookingApp(Context context) {
        boolean hasHookingApp = false;
        try {
            List<ApplicationInfo> appInstalledList = context.getPackageManager()
                    .getInstalledApplications(PackageManager.GET_META_DATA);
            if (appInstalledList == null) {
                return false;
            }
            //  得到安装的所有应用的包名  list
            for (ApplicationInfo appinfo : appInstalledList) {

                    if (appinfo.packageName.equals(StringDecoder.decode(""))) {
                        LogUtil.d(logTag, StringDecoder.decode(""));
                        hasHookingApp = true;
                    }
                    if (appinfo.packageName.equals(StringDecoder.decode(""))) {
                        hasHookingApp = true;
                        LogUtil.d(logTag, StringDecoder.decode(""));
                    }
                }

        } catch (Exception e) {
            LogUtil.e(logTag,StringDecoder.decode(""));
        }
        return hasHookingApp;
    }

    /**
     * Checks the current stack trace for known class and method entries.
     *
     * @return true if any known entry was found
     */
    private static boolean hasHookingStack(Context context) {
        boolean hasHookingStack = false;
        try {

            throw new Exception(StringDecoder.decode(""));

        } catch (Exception e) {
            int matchCount = 0;
            for (StackTraceElement stackTraceElement : e.getStackTrace()) {
                if (stackTraceElement.getClassName().equals(StringDecoder.decode(""))) {
                    matchCount++;
                    if (matchCount == 2) {
                        LogUtil.d(logTag, StringDecoder.decode(""));
                        hasHookingStack = true;
                    }
                }
                if (stackTraceElement.getClassName().equals(StringDecoder.decode(""))
                        && stackTraceElement.getMethodName().equals(StringDecoder.decode(""))) {
                    LogUtil.d(logTag, StringDecoder.decode(""));
                    hasHookingStack = true;
                }
                if (stackTraceElement.getClassName().equals(StringDecoder.decode(""))
                        && stackTraceElement.getMethodName().equals(StringDecoder.decode(""))) {
                    LogUtil.d(logTag, StringDecoder.decode(""));
                    hasHookingStack = true;
                }
                if (stackTraceElement.getClassName().equals(StringDecoder.decode(""))
                        && stackTraceElement.getMethodName().equals(StringDecoder.decode(""))) {
                    LogUtil.d(logTag, StringDecoder.decode(""));
                    hasHookingStack = true;
                }
            }
        }
        return hasHookingStack;
    }

    /**
     * Reads a file of the current process and checks the collected entries for known names.
     *
     * @return true if any known entry was found
     */
    private static boolean hasHookingProcessFile() {
        boolean hasHookingProcessFile = false;
        try {
            Set<String> entries = new HashSet<>();
            String filePath = StringDecoder.decode("") + android.os.Process.myPid() + StringDecoder.decode("");
            BufferedReader reader = new BufferedReader(new FileReader(filePath));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.endsWith(StringDecoder.decode("")) || line.endsWith(StringDecoder.decode(""))) {
                    entries.add(
                            line.substring(line.lastIndexOf(" ") + 1)
                    );
                }
            }
            for (String entry : entries) {
                if (entry.contains(StringDecoder.decode(""))) {
                    LogUtil.d(logTag, StringDecoder.decode("") + entry);
                    hasHookingProcessFile = true;
                }
                if (entry.contains(StringDecoder.decode(""))) {
                    LogUtil.d(logTag, StringDecoder.decode("") + entry);
                    hasHookingProcessFile = true;
                }
            }
            reader.close();
        } catch (Exception e) {
            LogUtil.e(logTag,StringDecoder.decode(""));
        }
        return hasHookingProcessFile;
    }

}
