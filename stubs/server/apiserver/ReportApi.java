/*
 * Part of the stand-in for the app's backend (see ApiServer): the report URL of the playback-report packages
 * (onwardssdk and com.lorvorio.craffstream), which keeps what it receives.
 */
package apiserver;

final class ReportApi {

    private ReportApi() {
    }

    static void register(ApiServer server) {
        // Both packages post a session's JSON as text to {report URL}/playerReport/send.
        server.route("POST", "/playerReport/send", call -> {
            server.state.playerReports.add(call.body());
            return "ok";
        });
    }
}
