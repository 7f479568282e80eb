/*
 * Checks connectivity by running the system ping command once and reading its exit status.
 */
package noone.store.python.Utils;

import java.io.IOException;

//网络检查
public class NetUtils {

    /**
     * Pings once with a one-second deadline. The host is the system property ping.host, by
     * default a public one. False also when ping cannot run.
     */
    public static boolean isAvailableByPing() {
        String host = System.getProperty("ping.host", "www.baidu.com");
        try {
            // The flags -c 1 send one packet and -w 1 cap the run at one second. Output is
            // discarded so the process never stalls on a full pipe. Exit code 0 means a reply
            // came.
            Process process = new ProcessBuilder("ping", "-c", "1", "-w", "1", host)
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            return process.waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            return false;
        }
    }
}
