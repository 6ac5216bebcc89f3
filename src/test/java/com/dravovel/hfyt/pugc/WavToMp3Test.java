/*
 * Round-trips audio through the app's MP3 encoder. It writes half a second of a 440 Hz sine as raw
 * 16-bit big-endian samples, as DataOutputStream writes them, and encodes that file to MP3 with
 * wavtomp3. It then decodes the MP3 to WAV through jump3r's command-line entry point and measures
 * the decoded length with Java Sound.
 */
package com.dravovel.hfyt.pugc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import de.sciss.jump3r.Main;

public class WavToMp3Test {

    /** A recorded tone, encoded as ReplyActivity does, decodes back to audio of about its length. */
    @Test
    public void toneBecomesAnMp3OfTheSameLength() throws Exception {
        int rate = 44100;
        File pcm = File.createTempFile("tone", ".pcm");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(pcm))) {
            // rate / 2 at 44100 per second is 22050 samples, half a second; amplitude 8000 stays
            // well inside the short range.
            for (int i = 0; i < rate / 2; i++) {
                out.writeShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
            }
        }
        File mp3 = File.createTempFile("tone", ".mp3");
        wavtomp3 encoder = new wavtomp3();
        encoder.initEncoder(1, rate, 128, 1, 7);
        encoder.encodeFile(pcm.getPath(), mp3.getPath());
        encoder.destroyEncoder();

        File wav = File.createTempFile("tone", ".wav");
        new Main().run(new String[]{"--silent", "--decode", mp3.getPath(), wav.getPath()});
        try (AudioInputStream decoded = AudioSystem.getAudioInputStream(wav)) {
            // Frames divided by sample rate gives seconds; 0.5 is expected within 0.05, allowing
            // for frames the codec adds or drops at the edges.
            assertEquals(0.5, decoded.getFrameLength() / decoded.getFormat().getSampleRate(), 0.05);
        }
    }
}
