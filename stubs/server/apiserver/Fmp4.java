/*
 * Part of the stand-in for the app's backend (see ApiServer): the media its playback answers point at. A DASH
 * stream needs fragmented MP4, so the one-track MP4 that the server serves is rewritten here, as a packager
 * would: an initialization segment (its moov with empty sample tables and an mvex) and one media segment
 * (a moof with every sample in one trun, then the samples in an mdat), and an MPD naming both.
 */
package apiserver;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

final class Fmp4 {

    /** The stream's length in one-second-long segments: each repeats the video, later in time. */
    static final int SEGMENTS = 1200;
    /** Audio languages and subtitle languages of the stream, with the subtitle text of each. */
    static final String[] AUDIO = {"en", "fil"};
    static final String[][] SUBTITLES = {{"en", "English subtitles"}, {"fil", "Filipino subtitles"}};

    final byte[] init;
    private final byte[] mp4;
    private final int count;
    private final long trackId;
    private final int[] sizes;
    private final int[] durations;
    private final int[] offsets;
    private final boolean[] sync;
    private final long[] fileOffsets;
    /** Media timescale and duration (in that timescale), width, height and the RFC 6381 codecs string. */
    final long timescale;
    final long duration;
    final int width;
    final int height;
    final String codecs;

    Fmp4(byte[] mp4) {
        this.mp4 = mp4;
        byte[] moov = child(mp4, 0, mp4.length, "moov");
        byte[] trak = child(moov, 8, moov.length, "trak");
        byte[] mdia = child(trak, 8, trak.length, "mdia");
        byte[] mdhd = child(mdia, 8, mdia.length, "mdhd");
        byte[] minf = child(mdia, 8, mdia.length, "minf");
        byte[] stbl = child(minf, 8, minf.length, "stbl");
        byte[] stsd = child(stbl, 8, stbl.length, "stsd");
        boolean v1 = mdhd[8] == 1;
        timescale = u32(mdhd, v1 ? 28 : 20);
        // The sample table: sizes, durations, composition offsets, sync samples and file offsets.
        byte[] stsz = child(stbl, 8, stbl.length, "stsz");
        count = (int) u32(stsz, 16);
        sizes = new int[count];
        for (int i = 0; i < count; i++) sizes[i] = u32(stsz, 12) != 0 ? (int) u32(stsz, 12) : (int) u32(stsz, 20 + 4 * i);
        durations = runs(child(stbl, 8, stbl.length, "stts"), count);
        byte[] ctts = child(stbl, 8, stbl.length, "ctts");
        offsets = ctts == null ? new int[count] : runs(ctts, count);
        byte[] stss = child(stbl, 8, stbl.length, "stss");
        sync = new boolean[count];
        if (stss == null) java.util.Arrays.fill(sync, true);
        else for (int i = 0; i < u32(stss, 12); i++) sync[(int) u32(stss, 16 + 4 * i) - 1] = true;
        fileOffsets = sampleOffsets(child(stbl, 8, stbl.length, "stsc"), child(stbl, 8, stbl.length, "stco"), sizes);
        long total = 0;
        for (int d : durations) total += d;
        duration = total;
        // avc1 sample entry: width and height at 32/34 of the entry, avcC profile bytes after its header.
        int entry = 16;
        width = (int) u16(stsd, entry + 32);
        height = (int) u16(stsd, entry + 34);
        byte[] avcC = child(stsd, entry + 86, entry + (int) u32(stsd, entry), "avcC");
        codecs = String.format(Locale.ROOT, "%s.%02x%02x%02x", type(stsd, entry + 4), avcC[9], avcC[10], avcC[11]);

        // Initialization segment: the moov with empty sample tables and an mvex that names the track.
        ByteArrayOutputStream newStbl = new ByteArrayOutputStream();
        write(newStbl, stsd);
        write(newStbl, box("stts", new byte[8]));
        write(newStbl, box("stsc", new byte[8]));
        write(newStbl, box("stsz", new byte[12]));
        write(newStbl, box("stco", new byte[8]));
        byte[] newMinf = replace(minf, "stbl", box("stbl", newStbl.toByteArray()));
        byte[] newMdia = replace(mdia, "minf", newMinf);
        byte[] newTrak = replace(trak, "mdia", newMdia);
        trackId = u32(child(trak, 8, trak.length, "tkhd"), child(trak, 8, trak.length, "tkhd")[8] == 1 ? 28 : 20);
        ByteBuffer trex = ByteBuffer.allocate(24).putInt(0).putInt((int) trackId).putInt(1).putInt(0).putInt(0).putInt(0);
        byte[] mvex = box("mvex", box("trex", trex.array()));
        ByteArrayOutputStream newMoov = new ByteArrayOutputStream();
        write(newMoov, child(moov, 8, moov.length, "mvhd"));
        write(newMoov, newTrak);
        write(newMoov, mvex);
        ByteArrayOutputStream initOut = new ByteArrayOutputStream();
        write(initOut, box("ftyp", "iso6\0\0\0\0iso6dashavc1".getBytes(StandardCharsets.US_ASCII)));
        write(initOut, box("moov", newMoov.toByteArray()));
        init = initOut.toByteArray();

    }

    /** Media segment number k: one moof (base-is-moof, decode time k seconds, every sample in one trun) and its mdat. */
    byte[] segment(int k) {
        ByteBuffer trun = ByteBuffer.allocate(12 + 16 * count).putInt(0x000f01).putInt(count).putInt(0);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (int i = 0; i < count; i++) {
            trun.putInt(durations[i]).putInt(sizes[i]).putInt(sync[i] ? 0x02000000 : 0x01010000).putInt(offsets[i]);
            data.write(mp4, (int) fileOffsets[i], sizes[i]);
        }
        return fragment(trackId, k, k * duration, trun, data.toByteArray());
    }

    /** AAC-LC, mono, 44.1 kHz: an initialization segment of one audio track (id 2). */
    static byte[] audioInit() {
        byte[] asc = {0x12, 0x08};
        byte[] dsi = descriptor(5, asc);
        byte[] dcd = descriptor(4, concat(new byte[]{0x40, 0x15, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, dsi));
        byte[] esd = descriptor(3, concat(new byte[]{0, 2, 0}, dcd, descriptor(6, new byte[]{2})));
        byte[] esds = box("esds", concat(new byte[4], esd));
        byte[] mp4a = box("mp4a", concat(ByteBuffer.allocate(28).putInt(0).putShort((short) 0).putShort((short) 1)
                .putLong(0).putShort((short) 1).putShort((short) 16).putInt(0).putInt(44100 << 16).array(), esds));
        byte[] stsd = box("stsd", concat(ByteBuffer.allocate(8).putInt(0).putInt(1).array(), mp4a));
        byte[] stbl = box("stbl", concat(stsd, box("stts", new byte[8]), box("stsc", new byte[8]), box("stsz", new byte[12]), box("stco", new byte[8])));
        byte[] dinf = box("dinf", box("dref", concat(ByteBuffer.allocate(8).putInt(0).putInt(1).array(), box("url ", new byte[]{0, 0, 0, 1}))));
        byte[] minf = box("minf", concat(box("smhd", new byte[8]), dinf, stbl));
        byte[] hdlr = box("hdlr", concat(new byte[8], "soun".getBytes(StandardCharsets.US_ASCII), new byte[12], "Audio\0".getBytes(StandardCharsets.US_ASCII)));
        byte[] mdhd = box("mdhd", ByteBuffer.allocate(24).putInt(0).putInt(0).putInt(0).putInt(44100).putInt(0).putInt(0x55c40000).array());
        ByteBuffer tkhd = ByteBuffer.allocate(84).putInt(7).putInt(0).putInt(0).putInt(2).putInt(0).putInt(0);
        tkhd.putShort(36, (short) 0x0100).putInt(40, 0x00010000).putInt(56, 0x00010000).putInt(72, 0x40000000);
        byte[] trak = box("trak", concat(box("tkhd", tkhd.array()), box("mdia", concat(mdhd, hdlr, minf))));
        byte[] mvhd = box("mvhd", ByteBuffer.allocate(100).putInt(0).putInt(0).putInt(0).putInt(44100).putInt(0).putInt(0x00010000)
                .putShort((short) 0x0100).putInt(32, 0x00010000).putInt(48, 0x00010000).putInt(64, 0x40000000).putInt(96, 3).array());
        byte[] trex = box("trex", ByteBuffer.allocate(24).putInt(0).putInt(2).putInt(1).putInt(0).putInt(0).putInt(0).array());
        return concat(box("ftyp", "iso6\0\0\0\0iso6dashmp41".getBytes(StandardCharsets.US_ASCII)),
                box("moov", concat(mvhd, trak, box("mvex", trex))));
    }

    /** Audio segment number k: one second of silent AAC frames (1024 samples each), from k seconds. */
    static byte[] audioSegment(int k) {
        byte[] silence = {0x00, (byte) 0xc8, 0x00, (byte) 0x80, 0x23, (byte) 0x80};
        int frames = 43;
        ByteBuffer trun = ByteBuffer.allocate(12 + 8 * frames).putInt(0x000301).putInt(frames).putInt(0);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (int i = 0; i < frames; i++) {
            trun.putInt(1024).putInt(silence.length);
            write(data, silence);
        }
        return fragment(2, k, (long) k * 44100, trun, data.toByteArray());
    }

    /** A WebVTT file with one cue over the whole stream. */
    static String vtt(String text) {
        return "WEBVTT\n\n00:00:00.000 --> " + String.format(Locale.ROOT, "%02d:%02d:00.000", SEGMENTS / 3600, SEGMENTS / 60 % 60)
                + "\n" + text + "\n";
    }

    /** moof (mfhd, traf with tfhd base-is-moof, tfdt and the trun, its data offset filled in) and mdat. */
    private static byte[] fragment(long trackId, int k, long decodeTime, ByteBuffer trun, byte[] data) {
        byte[] tfhd = box("tfhd", ByteBuffer.allocate(8).putInt(0x020000).putInt((int) trackId).array());
        byte[] tfdt = box("tfdt", ByteBuffer.allocate(12).putInt(0x01000000).putLong(decodeTime).array());
        byte[] mfhd = box("mfhd", ByteBuffer.allocate(8).putInt(0).putInt(k + 1).array());
        int moofSize = 8 + mfhd.length + 8 + tfhd.length + tfdt.length + 8 + trun.capacity();
        trun.putInt(8, moofSize + 8);
        byte[] traf = box("traf", concat(tfhd, tfdt, box("trun", trun.array())));
        return concat(box("moof", concat(mfhd, traf)), box("mdat", data));
    }

    private static byte[] descriptor(int tag, byte[] body) {
        return concat(new byte[]{(byte) tag, (byte) body.length}, body);
    }

    /** A static MPD of name: the video, an audio set per language and a subtitle file per language. */
    String mpd(String name) {
        long bandwidth = (init.length + segment(0).length) * 8L;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\" profiles=\"urn:mpeg:dash:profile:isoff-live:2011\""
                + " minBufferTime=\"PT1S\" mediaPresentationDuration=\"PT" + SEGMENTS + "S\">\n"
                + "  <Period>\n"
                + "    <AdaptationSet contentType=\"video\" mimeType=\"video/mp4\" segmentAlignment=\"true\">\n"
                + "      <SegmentTemplate timescale=\"" + timescale + "\" duration=\"" + duration + "\" startNumber=\"0\""
                + " initialization=\"" + name + ".init.mp4\" media=\"" + name + "-$Number$.m4s\"/>\n"
                + "      <Representation id=\"video\" codecs=\"" + codecs + "\" width=\"" + width + "\" height=\"" + height
                + "\" bandwidth=\"" + bandwidth + "\"/>\n"
                + "    </AdaptationSet>\n");
        for (String lang : AUDIO) {
            xml.append("    <AdaptationSet contentType=\"audio\" mimeType=\"audio/mp4\" lang=\"").append(lang).append("\" segmentAlignment=\"true\">\n")
                    .append("      <SegmentTemplate timescale=\"44100\" duration=\"44100\" startNumber=\"0\" initialization=\"")
                    .append(name).append(".audio.mp4\" media=\"").append(name).append("-$Number$.m4a\"/>\n")
                    .append("      <Representation id=\"audio-").append(lang).append("\" codecs=\"mp4a.40.2\" audioSamplingRate=\"44100\" bandwidth=\"2400\">\n")
                    .append("        <AudioChannelConfiguration schemeIdUri=\"urn:mpeg:dash:23003:3:audio_channel_configuration:2011\" value=\"1\"/>\n")
                    .append("      </Representation>\n")
                    .append("    </AdaptationSet>\n");
        }
        for (String[] sub : SUBTITLES) {
            xml.append("    <AdaptationSet contentType=\"text\" mimeType=\"text/vtt\" lang=\"").append(sub[0]).append("\">\n")
                    .append("      <Representation id=\"text-").append(sub[0]).append("\" bandwidth=\"256\">\n")
                    .append("        <BaseURL>").append(name).append(".").append(sub[0]).append(".vtt</BaseURL>\n")
                    .append("      </Representation>\n")
                    .append("    </AdaptationSet>\n");
        }
        return xml.append("  </Period>\n</MPD>\n").toString();
    }

    /** Expands stts/ctts runs (count, value) into one value per sample. */
    private static int[] runs(byte[] box, int count) {
        int[] out = new int[count];
        int n = 0;
        for (int e = 0; e < u32(box, 12); e++) {
            long times = u32(box, 16 + 8 * e);
            for (long k = 0; k < times && n < count; k++) out[n++] = (int) u32(box, 20 + 8 * e);
        }
        return out;
    }

    private static long[] sampleOffsets(byte[] stsc, byte[] stco, int[] sizes) {
        long[] out = new long[sizes.length];
        int chunks = (int) u32(stco, 12);
        int entries = (int) u32(stsc, 12);
        int sample = 0;
        for (int c = 0; c < chunks && sample < sizes.length; c++) {
            long perChunk = 0;
            for (int e = 0; e < entries; e++) {
                if (u32(stsc, 16 + 12 * e) <= c + 1) perChunk = u32(stsc, 20 + 12 * e);
            }
            long at = u32(stco, 16 + 4 * c);
            for (long k = 0; k < perChunk && sample < sizes.length; k++) {
                out[sample] = at;
                at += sizes[sample++];
            }
        }
        return out;
    }

    /** The first child box of this type between from and to (whole box, header included), or null. */
    private static byte[] child(byte[] b, int from, int to, String type) {
        for (int at = from; at + 8 <= to; ) {
            int size = (int) u32(b, at);
            if (size < 8) return null;
            if (type(b, at + 4).equals(type)) return java.util.Arrays.copyOfRange(b, at, at + size);
            at += size;
        }
        return null;
    }

    /** The container box with its child of this type replaced. */
    private static byte[] replace(byte[] container, String type, byte[] with) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int at = 8; at + 8 <= container.length; ) {
            int size = (int) u32(container, at);
            if (type(container, at + 4).equals(type)) write(body, with);
            else body.write(container, at, size);
            at += size;
        }
        return box(type(container, 4), body.toByteArray());
    }

    private static byte[] box(String type, byte[] body) {
        return concat(ByteBuffer.allocate(4).putInt(8 + body.length).array(), type.getBytes(StandardCharsets.US_ASCII), body);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) write(out, p);
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, byte[] b) {
        out.write(b, 0, b.length);
    }

    private static String type(byte[] b, int at) {
        return new String(b, at, 4, StandardCharsets.US_ASCII);
    }

    private static long u32(byte[] b, int at) {
        return ((b[at] & 0xffL) << 24) | ((b[at + 1] & 0xff) << 16) | ((b[at + 2] & 0xff) << 8) | (b[at + 3] & 0xff);
    }

    private static long u16(byte[] b, int at) {
        return ((b[at] & 0xff) << 8) | (b[at + 1] & 0xff);
    }
}
