package cn.brirovia.systemoptimize.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads memory and CPU figures from /proc.
 */
public class MemoryUtil {

    /**
     * Total RAM in kilobytes, from the MemTotal line of /proc/meminfo; 0 when it can't be read.
     */
    public static long getTotalMemory() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("MemTotal:")) {
                        return Long.parseLong(line.replaceAll("\\D", ""));
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The process's share of all CPU time since boot, in hundredths of a percent (10000 = 100.00%):
     * its user and system time from /proc/[pid]/stat over the sum of the cpu line of /proc/stat.
     * A process that can't be read counts 0.
     */
    public int getProcessUsage(int pid) {
        try {
            String stat = readLine("/proc/" + pid + "/stat");
            // The name in parentheses may hold spaces, so fields are counted after its ")".
            String[] fields = stat.substring(stat.lastIndexOf(')') + 2).split(" ");
            long processTime = Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
            long totalTime = 0;
            for (String field : readLine("/proc/stat").substring(3).trim().split("\\s+")) {
                totalTime += Long.parseLong(field);
            }
            return totalTime == 0 ? 0 : (int) (processTime * 10000 / totalTime);
        } catch (Exception e) {
            return 0;
        }
    }

    private static String readLine(String path) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(path));
        try {
            return reader.readLine();
        } finally {
            reader.close();
        }
    }
}
