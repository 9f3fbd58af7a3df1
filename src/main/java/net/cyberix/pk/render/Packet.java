package net.cyberix.pk.render;

/**
 * Hall/desk frame of 272 bytes: header 16, data 240, trailer 16 (encoded by
 * BitmapLoader.encodePacket, parsed by PhoneMajiongActivity.dealMessage).
 */
public class Packet {
    public short target;
    public short cmd;
    public byte version, encrypt, compress, reserved;
    public int valueA;
    public int valueB;
    public byte[] data = new byte[240];
    public int num;
    public short index;
    public short subCmd;
    public int sessionId;
    public int timestamp;
}
