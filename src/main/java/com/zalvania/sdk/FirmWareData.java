/*
 * Holds a firmware image and splits it into numbered blocks for upload, in two packet layouts
 * chosen by version (2 by default, 1 for the older form). setVersion must be called before
 * setData, because setData uses the current version to derive the image length and block count.
 * getHead then builds the header packet, and each call to nextBlock advances iBlocks and iBytes
 * until it returns null. isLast and isFinish read the same counters, so a caller can tell when the
 * final block has gone out. Every data block carries up to OAD_BLOCK_SIZE image bytes behind a
 * big-endian block index.
 */
package com.zalvania.sdk;

import com.zalvania.sdk.utils.L;

/**
 * 固件升级用的参数封装类
 */
public class FirmWareData
{
    
    /**
     * 硬件类型
     */
    private int hardwareType;
    /**
     * 硬件版本号
     */
    private int hardwareNum;
    
    /**
     * 申请分配的数据包块数
     */
    private int nBlocks;
    /**
     * 发送数据包计数
     */
    private int iBlocks;
    /**
     * 发送字节计数
     */
    private int iBytes;
    /**
     * 固件数据
     */
    private byte data[];
    
    /**
     * 版本 v1:老版本的协议 v2:新版本的协议
     */
    private int version = 2;
    
    /**
     * 数据包基础大小
     */
    public static final int OAD_BLOCK_SIZE = 16;
    
    /**
     * Blob长度
     */
    private int imageHeaderLen;
    
    /**
     * Package-private, so only code in the same package creates instances; all counters start at
     * zero, which nextBlock treats as the start of a transfer.
     */
    FirmWareData()
    {
    }
    
    /**
     * 获取固件数据
     */
    public byte[] getData()
    {
        return data;
    }
    
    /**
     * 设置固件数据
     * 
     * @param data
     */
    public void setData(byte[] data)
    {
        // Version 2 takes the whole array as the image and rounds its length up to whole 16-byte
        // blocks: 100 bytes gives 100/16 = 6 with remainder 4, so 7 blocks.
        if (version==2) {
            imageHeaderLen = data.length;
            nBlocks = imageHeaderLen / OAD_BLOCK_SIZE;
            if (imageHeaderLen % OAD_BLOCK_SIZE != 0)
            {
                nBlocks++;
            }
        }else {
            // 长度取自第6、7字节（低字节在前），以4字节为单位
            int byte0 = data[6] & 0xFF;
            // Masking after the shift keeps only bits 8 to 15, so a negative byte cannot
            // sign-extend into the length; bytes 0x40, 0x00 give 64.
            int byte1 = data[7] << 8 & 0xFF00;
            imageHeaderLen = byte1 + byte0;
            
            // The length is counted in 4-byte words and a block holds 16 bytes, so words/4 is the
            // block count: 64 words = 256 bytes = 16 blocks.
            nBlocks = imageHeaderLen / 4;
        }
        
        
        
        // The array is stored by reference, not copied; getHead (version 1) reads header fields
        // from it and nextBlock copies slices out of it.
        this.data = data;
    }
    
    /**
     * 获取硬件类型
     */
    public int getHardwareType()
    {
        return hardwareType;
    }
    
    /**
     * 设置硬件类型
     * 
     * @param hardwareType
     */
    public void setHardwareType(int hardwareType)
    {
        this.hardwareType = hardwareType;
    }
    
    /**
     * 获取硬件版本号
     */
    public int getHardwareNum()
    {
        return hardwareNum;
    }
    
    /**
     * 设置硬件版本号
     * 
     * @param hardwareNum
     */
    public void setHardwareNum(int hardwareNum)
    {
        this.hardwareNum = hardwareNum;
    }
    
    /**
     * 数据传输是否完成
     */
    public boolean isFinish()
    {
        if (version==2) {
            // Version 2 numbers blocks from 1, so the transfer is done only once the counter has
            // passed nBlocks; version 1 numbers them from 0 and is done when the counter reaches
            // nBlocks.
            return iBlocks > nBlocks;
        }
        return iBlocks == nBlocks;
    }

    /**
     * 是否是最后一包数据
     */
    public boolean isLast()
    {
        if (version==2) {
            // True when the block just produced is the final one: index nBlocks for version 2, or
            // nBlocks - 1 for version 1.
            return iBlocks == nBlocks;
        }
        return iBlocks == nBlocks - 1;
    }
    /**
     * 获取数据包总数
     */
    public int getnBlocks()
    {
        return nBlocks;
    }

    /**
     * 设置数据包总数
     */
    public void setnBlocks(int nBlocks)
    {
        // Replaces the count that setData derived; calling setData again recomputes it.
        this.nBlocks = nBlocks;
    }

    /**
     * 获取已经发送的数据包数量
     */
    public int getiBlocks()
    {
        return iBlocks;
    }
    
    /**
     * 设置已经发送的数据包数量
     */
    public void setiBlocks(int iBlocks)
    {
        // Changes only the block index; the byte offset that nextBlock copies from stays the same.
        this.iBlocks = iBlocks;
    }

    /**
     * 获取数据包协议版本
     */
    public int getVersion()
    {
        return version;
    }

    /**
     * 设置数据包协议版本（兼容老版本的协议）
     * 
     * @param version
     */
    public void setVersion(int version)
    {
        // Set this before setData, which branches on it; getHead returns null for any value other
        // than 1 or 2.
        this.version = version;
    }

    /**
     * 获取首个数据包
     */
    public byte[] getHead()
    {
        byte[] block = null;
        if (version == 2)
        {
            byte type[] = new byte[2];
            byte hw_ver[] = new byte[2];
            byte hw_len[] = new byte[4];

            /**
             * 构建新协议的EC
             */
            block = new byte[20];
            // Type, version and image length are written big-endian: type 0x1234 becomes the bytes
            // 0x12, 0x34.
            type[0] = (byte) (hardwareType >> 8);
            type[1] = (byte) (hardwareType);
            L.d(String.format("hardware_type:%02x%02x", type[0], type[1]));
            hw_ver[0] = (byte) (hardwareNum >> 8);
            hw_ver[1] = (byte) (hardwareNum >> 0);
            L.d(String.format("hardware_version:%02x%02x", hw_ver[0],
                    hw_ver[1]));
            hw_len[0] = (byte) (imageHeaderLen >> 24);
            hw_len[1] = (byte) (imageHeaderLen >> 16);
            hw_len[2] = (byte) (imageHeaderLen >> 8);
            hw_len[3] = (byte) (imageHeaderLen >> 0);
            L.d(String.format("hardware_length:%02x%02x%02x%02x", hw_len[0],
                    hw_len[1], hw_len[2], hw_len[3]));
            // Bytes 0 and 1 are zero, and bytes 10 to 19 stay as zero padding in the 20-byte
            // packet.
            block[0] = (byte) 0;
            block[1] = (byte) 0;
            block[2] = type[0];
            block[3] = type[1];
            block[4] = hw_ver[0];
            block[5] = hw_ver[1];
            block[6] = hw_len[0];
            block[7] = hw_len[1];
            block[8] = hw_len[2];
            block[9] = hw_len[3];
        }else if (version == 1) {
            byte hw_ver[] = new byte[2];
            byte hw_len[] = new byte[2];
            byte hw_uid[] = new byte[4];
            
            // Version 1 takes its header from the image itself: bytes 4 and 5 as the version, 6
            // and 7 as the length, 8 to 11 as hw_uid, followed by four fixed bytes.
            hw_ver[0]=data[4];
            hw_ver[1]=data[5];
            L.d(String.format("hardware_version:%02x%02x", hw_ver[0], hw_ver[1]));
            
            hw_len[0]=data[6];
            hw_len[1]=data[7];
            L.d(String.format("hardware_length:%02x%02x", hw_len[0], hw_len[1]));
            
            hw_uid[0]=data[8];
            hw_uid[1]=data[9];
            hw_uid[2]=data[10];
            hw_uid[3]=data[11];
            L.d(String.format("hardware_uid:%02x%02x%02x%02x", hw_uid[0], hw_uid[1],hw_uid[2],hw_uid[3]));
            block=new byte[]{hw_ver[0],hw_ver[1],hw_len[0],hw_len[1],hw_uid[0],hw_uid[1],hw_uid[2],hw_uid[3],0x0C,0x00,0x0F,0x00};
        }
        
        return block;
    }
    
    /**
     * 获取下一包数据传输的数据
     */
    public byte[] nextBlock()
    {
        byte[] block = null;
        // iBytes is zero only before the first block has been produced, so this branch emits the
        // opening block of the transfer.
        if (iBytes == 0)
        {
            if (version==2) {
                iBlocks = 1;
                iBytes = 0;
                // Version 2 packet: a 2-byte block index, a 2-byte block total, then 16 image
                // bytes; the first index is 1. The image must hold at least 16 bytes or arraycopy
                // throws.
                block = new byte[OAD_BLOCK_SIZE + 4];
                block[0] = (byte) (iBlocks >> 8);
                block[1] = (byte) (iBlocks >> 0);
                block[2] = (byte) (nBlocks >> 8);
                block[3] = (byte) (nBlocks >> 0);
                System.arraycopy(data, iBytes, block, 4, OAD_BLOCK_SIZE);
            } else {
                iBlocks = 0;
                iBytes = 0;
                // Version 1 packet: a 2-byte index starting at 0, then 16 image bytes, with no
                // total field.
                block = new byte[OAD_BLOCK_SIZE + 2];
                block[0] = (byte) (iBlocks >> 8);
                block[1] = (byte) (iBlocks >> 0);
                System.arraycopy(data, iBytes, block, 2, OAD_BLOCK_SIZE);
            }
            
            // 更新计数器
            iBytes += OAD_BLOCK_SIZE;
            L.i("onProgress=============" + iBytes +":"+imageHeaderLen+","+iBlocks+":"+nBlocks);
        }
        else
        {
            // The index advances before the packet is built, so it already numbers the block being
            // sent.
            iBlocks++;
            
            if (version==2) {
                block = new byte[OAD_BLOCK_SIZE + 4];
                
                block[0] = (byte) (iBlocks >> 8);
                block[1] = (byte) (iBlocks >> 0);
                block[2] = (byte) (nBlocks >> 8);
                block[3] = (byte) (nBlocks >> 0);
                if (iBlocks == nBlocks) {
                    //最后一包数据
                    if (imageHeaderLen % OAD_BLOCK_SIZE != 0)
                    {
                        System.arraycopy(data, iBytes, block, 4, imageHeaderLen % OAD_BLOCK_SIZE);
                        iBytes += imageHeaderLen % OAD_BLOCK_SIZE;
                        L.i("onProgress=============" + iBytes+":"+imageHeaderLen+","+iBlocks+":"+nBlocks);
                    }
                    else
                    {
                        System.arraycopy(data, iBytes, block, 4, OAD_BLOCK_SIZE);
                        iBytes += OAD_BLOCK_SIZE;
                        L.i("onProgress=============" + iBytes+":"+imageHeaderLen+","+iBlocks+":"+nBlocks);
                    }
                }else if (iBlocks < nBlocks) {
                    System.arraycopy(data, iBytes, block, 4, OAD_BLOCK_SIZE);
                    iBytes += OAD_BLOCK_SIZE;
                    L.i("onProgress=============" + iBytes+":"+imageHeaderLen+","+iBlocks+":"+nBlocks);
                }else {
                    // Each call after the final block still increments iBlocks and returns null;
                    // this is how isFinish becomes true.
                    block = null;
                }
            }else {
                block = new byte[OAD_BLOCK_SIZE + 2];
                
                // 发送当前包的数组索引（2个字节的索引）
                block[0] = (byte) (iBlocks >> 8);
                block[1] = (byte) (iBlocks >> 0);
                
                if (iBlocks == nBlocks - 1)
                {
                    // Here the length is in words, so the remainder is taken from the byte length
                    // imageHeaderLen*4. With 64 words (256 bytes) the remainder is 0, so the last
                    // block, index 15, copies a full 16 bytes from offset 240.
                    if (imageHeaderLen * 4 % OAD_BLOCK_SIZE != 0)
                    {
                        System.arraycopy(data, iBytes, block, 2, imageHeaderLen * 4 % OAD_BLOCK_SIZE);
                        iBytes += imageHeaderLen * 4 % OAD_BLOCK_SIZE;
                        L.i("onProgress=============" + iBytes+":"+imageHeaderLen+","+iBlocks+":"+nBlocks);
                    }
                    else
                    {
                        System.arraycopy(data, iBytes, block, 2, OAD_BLOCK_SIZE);
                        iBytes += OAD_BLOCK_SIZE;
                        L.i("onProgress=============" + iBytes+":"+imageHeaderLen+","+iBlocks+":"+nBlocks);
                    }
                }else if (iBlocks < nBlocks - 1) {
                    System.arraycopy(data, iBytes, block, 2, OAD_BLOCK_SIZE);
                    iBytes += OAD_BLOCK_SIZE;
                    L.i("onProgress=============" + iBytes+":"+imageHeaderLen+","+iBlocks+":"+nBlocks);
                }else {
                    // Calls past the last index return null, as in version 2.
                    block = null;
                }
            }
            
        }
        return block;
    }
    
}
