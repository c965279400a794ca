// Runs the stand-in servers of the start (README) by themselves, on fixed ports of this machine
// (127.0.0.1, from the first argument on, default 18080: hospital, EZCA, signet, doctor-signing,
// co-signing, video call, IM), so that the hospital's data can be put
// into them over HTTP before the start. It prints the settings that point the start at them.
// Run by start/servers.sh.
import app.rtc.server.RtcServer;
import cn.org.bjca.sdk.server.YwxServer;
import cn.org.bjca.signet.coss.server.CossServer;
import cn.org.bjca.signet.server.SignetServer;
import com.valdavel.doctorSite.chatserver.ImServer;
import com.valdavel.doctorSite.server.HospitalServer;
import org.zaldatec.server.EzcaServer;

public class StandInServers {
    public static void main(String[] args) throws Exception {
        // The servers take port + 0 to port + 6. With the default 18080, that is 18080 for the
        // hospital through 18086 for IM.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        // These properties are set before the HospitalServer starts below.
        RtcServer rtc = RtcServer.start(port + 5);
        // the hospital asks the video-call app server for room tokens
        System.setProperty("doctorsite.rtc.url", rtc.url());
        SignetServer signet = new SignetServer(port + 2).start();
        YwxServer ywx = new YwxServer(port + 3, signet);
        // the hospital registers its doctors and their sign jobs with these CAs
        System.setProperty("doctorsite.signet.url", signet.url());
        System.setProperty("doctorsite.bjca.url", ywx.url());
        System.setProperty("doctorsite.coss.url", new CossServer(port + 4).start().url());
        HospitalServer hospital = new HospitalServer(port).start();
        String settings = "-Ddoctorsite.server.url=" + hospital.url()
                + " -Ddoctorsite.ezca.url=" + new EzcaServer(port + 1).start().url()
                + " -Ddoctorsite.signet.url=" + signet.url()
                + " -Ddoctorsite.bjca.url=" + ywx.url()
                + " -Ddoctorsite.coss.url=" + System.getProperty("doctorsite.coss.url")
                + " -Ddoctorsite.rtc.url=" + rtc.url()
                + " -Ddoctorsite.im.url=" + new ImServer(port + 6).start().url();
        System.out.println("Stand-in servers up. Hospital records go in with:\n  curl -d '[{...}]' '"
                + hospital.url() + "/stand-in/records?query=S_00102'\nStart with:\n  mvn -B test -Dtest=AppStartTest "
                + settings + " -Dstart.screen=...");
        // Never returns, so the process and its servers stay up until killed.
        Thread.currentThread().join();
    }
}
