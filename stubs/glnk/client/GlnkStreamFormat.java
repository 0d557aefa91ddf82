// Stand-in for the glnk SDK's stream header (glnk.client.GlnkStreamFormat): reads the audio
// format from the stream-info bytes, little-endian ints: sample rate, channels.
package glnk.client;

public class GlnkStreamFormat {
    private int audioSampleRate;
    private int audioChannels;

    public static GlnkStreamFormat getGlnkStreamFormat(byte[] data) {
        GlnkStreamFormat format = new GlnkStreamFormat();
        format.audioSampleRate = readInt(data, 0);
        format.audioChannels = readInt(data, 4);
        return format;
    }

    private static int readInt(byte[] data, int offset) {
        if (data == null || data.length < offset + 4) {
            return 0;
        }
        return (data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8
                | (data[offset + 2] & 0xff) << 16 | (data[offset + 3] & 0xff) << 24;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public int getAudioChannels() {
        return audioChannels;
    }
}
