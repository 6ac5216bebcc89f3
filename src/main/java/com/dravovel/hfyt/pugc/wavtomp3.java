/*
 * Encodes a raw PCM file into MP3 with the jump3r LameEncoder. initEncoder stores the format and
 * encoder settings, and encodeFile reads them when it is called, so it must run after initEncoder.
 * Samples move from the file in frame-aligned chunks, through the encoder, to the output stream.
 */
package com.dravovel.hfyt.pugc;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.sound.sampled.AudioFormat;

import de.sciss.jump3r.lowlevel.LameEncoder;

/**
 * Turns a recorded raw PCM file (signed 16-bit, big-endian, as DataOutputStream writes it) into an
 * MP3 file with the settings given to initEncoder.
 */
public class wavtomp3 {

    private int channels;
    private int sampleRate;
    private int bitrate;
    private int mode;
    private int quality;

    public void initEncoder(int channels, int sampleRate, int bitrate, int mode, int quality) {
        this.channels = channels;
        this.sampleRate = sampleRate;
        this.bitrate = bitrate;
        this.mode = mode;
        this.quality = quality;
    }

    public void encodeFile(String pcmPath, String mp3Path) throws IOException {
        AudioFormat source = new AudioFormat(sampleRate, 16, channels, true, true);
        LameEncoder encoder = new LameEncoder(source, bitrate, mode, quality, false);
        try (InputStream in = new BufferedInputStream(new FileInputStream(pcmPath));
             OutputStream out = new BufferedOutputStream(new FileOutputStream(mp3Path))) {
            // Bytes per frame at 16 bits per sample, e.g. stereo gives 2 * 2 = 4.
            int frameSize = 2 * channels;
            // Rounds the encoder's buffer size down to whole frames, e.g. 4610 with frameSize 4
            // gives 4608.
            byte[] pcm = new byte[encoder.getPCMBufferSize() / frameSize * frameSize];
            byte[] mp3 = new byte[encoder.getMP3BufferSize()];
            int n;
            while ((n = readFull(in, pcm)) > 0) {
                // Drops a trailing partial frame, which only the last short read can hold, e.g. n
                // 4607 encodes 4604 bytes.
                out.write(mp3, 0, encoder.encodeBuffer(pcm, 0, n - n % frameSize, mp3));
            }
            // Flushes the samples the encoder still holds; without this the end of the audio is
            // lost.
            out.write(mp3, 0, encoder.encodeFinish(mp3));
        } finally {
            encoder.close();
        }
    }

    public void destroyEncoder() {
        channels = 0;
        sampleRate = 0;
    }

    private static int readFull(InputStream in, byte[] buf) throws IOException {
        int total = 0;
        int n;
        while (total < buf.length && (n = in.read(buf, total, buf.length - total)) > 0) {
            total += n;
        }
        return total;
    }
}
