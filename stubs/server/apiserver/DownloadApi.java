/*
 * Part of the stand-in for the app's backend (see ApiServer): the media of downloads. A download is the title's
 * plain mp4 (a progressive download), sent at the pace of a slow link so that a download takes a few seconds.
 */
package apiserver;

import apiserver.ApiServer.ApiError;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

final class DownloadApi {

    private static final String VIDEO = "src/main/res/raw/splash.mp4";
    /** Bytes per second of a download. */
    private static final int PACE = 600;

    private DownloadApi() {
    }

    static void register(ApiServer s) {
        s.route("GET", "/media/download/{name}", call -> {
            String name = call.var("name");
            if (!name.endsWith(".mp4") || s.catalog.title(name.substring(0, name.length() - 4)) == null) {
                throw new ApiError(404, "Not found");
            }
            return new ApiServer.Media("video/mp4", video(), PACE);
        });
    }

    /** PlayBackDetailBean.MediaBean of a download: the URL of the title's file in dash.url, its size in dashSize. */
    static JsonObject media(ApiServer.Call call, JsonObject t) {
        JsonObject dash = new JsonObject();
        dash.addProperty("url", "http://" + call.header("Host") + "/media/download/" + Catalog.str(t, "contentId") + ".mp4");
        dash.add("license", null);
        dash.addProperty("dashSize", video().length);
        JsonObject media = new JsonObject();
        media.add("message", null);
        media.add("dash", dash);
        return media;
    }

    private static byte[] video() {
        try {
            return Files.readAllBytes(Paths.get(VIDEO));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
