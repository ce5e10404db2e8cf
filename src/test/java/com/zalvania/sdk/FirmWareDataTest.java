/*
 * Checks that FirmWareData, at protocol version 1, takes its block count from the length field in
 * the image header. nextBlock must then hand out the blocks in order, each as a two-byte index
 * followed by OAD_BLOCK_SIZE bytes of payload. Written back to back, the payloads must rebuild the
 * image exactly, and isLast must be true after the fifth block.
 */
package com.zalvania.sdk;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FirmWareDataTest {

    @Test
    public void oldProtocolSendsEachBlockOnceInOrderUpToTheImagesEnd() {
        // 80 bytes: the length at bytes 6 and 7 counts 4-byte words, 20 of them, in 5 blocks.
        byte[] image = new byte[80];
        for (int i = 0; i < image.length; i++) {
            // Bytes 1 to 80 make every position distinct, so a shifted or repeated block changes
            // the rebuilt array.
            image[i] = (byte) (i + 1);
        }
        image[6] = 20;
        image[7] = 0;
        FirmWareData wareData = new FirmWareData();
        wareData.setVersion(1);
        wareData.setData(image);
        // 20 words of 4 bytes make 80 bytes, and 5 blocks means 16 bytes each.
        assertEquals(5, wareData.getnBlocks());

        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        for (int i = 0; i < 5; i++) {
            byte[] block = wareData.nextBlock();
            // The index is read big-endian from the first two bytes; the signed bytes cause no
            // trouble here because 0 to 4 fit in the low byte.
            assertEquals(i, block[0] << 8 | block[1]);
            sent.write(block, 2, FirmWareData.OAD_BLOCK_SIZE);
        }
        assertTrue(wareData.isLast());
        assertArrayEquals(image, sent.toByteArray());
    }
}
