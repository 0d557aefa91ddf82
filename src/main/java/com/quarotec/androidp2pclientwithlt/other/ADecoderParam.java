/*
 * Maps a decoder parameter record to and from a fixed binary layout: a 32-byte protocol name, two
 * shorts for whether video and audio are present, then a VideoParam block and an AudioParam block.
 * Reading takes fields in order from the caller's buffer and leaves its position just after them.
 * Writing fills a new buffer of SIZE bytes in a chosen byte order and rewinds it. The nested
 * classes follow the same pattern, and the outer writer copies their rewound buffers into its own.
 */
package com.quarotec.androidp2pclientwithlt.other;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 解码器参数信息
 */
public class ADecoderParam {

	String ProtocolName;
	short bHaveVideo;
	short bHaveAudio;
	VideoParam videoParam;
	AudioParam audioParam;

	/**
	 * Needs 852 bytes left in buff (32 + 2 + 2 + 540 + 276), read in buff's own byte order, which
	 * must match the writer's; fewer bytes throw BufferUnderflowException.
	 */
	public Object byteBufferToObject(ByteBuffer buff) {
		byte[] capdata = new byte[32];
		buff.get(capdata);
		// Names shorter than 32 bytes are padded with zero bytes on write, and trim removes them
		// here, along with spaces at either end.
		ProtocolName = new String(capdata).trim();
		bHaveVideo = buff.getShort();
		bHaveAudio = buff.getShort();
		videoParam = (VideoParam) VideoParam.createObjectByByteBuffer(buff);
		audioParam = (AudioParam) AudioParam.createObjectByByteBuffer(buff);

		return this;
	}


	/**
	 * Writes 852 bytes into a 1024-byte buffer, so the last 172 stay zero; a null ProtocolName or
	 * a null nested part throws NullPointerException.
	 */
	public ByteBuffer objectToByteBuffer(ByteOrder byteOrder) {
		ByteBuffer bytes = ByteBuffer.allocate(sizeOf());
		bytes.order(byteOrder);
		bytes.put(getBufByLen(ProtocolName.getBytes(), 32));
		bytes.putShort(bHaveVideo);
		bytes.putShort(bHaveAudio);
		// Nested buffers come back rewound, so put copies all of each: 540 bytes here and 276 on
		// the next line.
		bytes.put(videoParam.objectToByteBuffer(byteOrder));
		bytes.put(audioParam.objectToByteBuffer(byteOrder));

		((Buffer) bytes).rewind();
		// The position was set back to 0, so the caller reads from the first byte.
		return bytes;
	}

	/**
	 * Returns Object, so callers cast to ADecoderParam; the buffer's position moves past the 852
	 * bytes read.
	 */
	public static Object createObjectByByteBuffer(ByteBuffer buff) {
		return new ADecoderParam().byteBufferToObject(buff);
	}


	/**
	 * Copies data into a zeroed buffer of expect_len bytes, so a 4-byte name gives those 4 bytes
	 * followed by 28 zeros. Data longer than expect_len throws BufferOverflowException, and the
	 * byte order set here has no effect on byte puts.
	 */
	static ByteBuffer getBufByLen(byte[] data, int expect_len) {

		ByteBuffer buff = ByteBuffer.allocate(expect_len);
		buff.order(ByteOrder.LITTLE_ENDIAN);
		buff.put(data);

		((Buffer) buff).rewind();
		return buff;
	}

	public String getProtocolName() {
		return ProtocolName;
	}

	public void setProtocolName(String protocolName) {
		ProtocolName = protocolName;
	}

	public short getbHaveVideo() {
		return bHaveVideo;
	}

	public void setbHaveVideo(short bHaveVideo) {
		this.bHaveVideo = bHaveVideo;
	}

	public short getbHaveAudio() {
		return bHaveAudio;
	}

	public void setbHaveAudio(short bHaveAudio) {
		this.bHaveAudio = bHaveAudio;
	}

	public VideoParam getVideoParam() {
		return videoParam;
	}

	public void setVideoParam(VideoParam videoParam) {
		this.videoParam = videoParam;
	}

	public AudioParam getAudioParam() {
		return audioParam;
	}

	public void setAudioParam(AudioParam audioParam) {
		this.audioParam = audioParam;
	}

	public int sizeOf() {
		return SIZE;
	}

	/**
	 * byteBufferToObject reads only 852 of these bytes, so a caller reading records one after
	 * another must skip the other 172.
	 */
	public static final int SIZE = 1024;

	/**
	 * Video part of the record, 540 bytes, whose strings sit in fixed 256-byte fields.
	 */
	public static class VideoParam {

		String codec;
		int width;
		int height;
		int colorbits;
		int framerate;
		int bitrate;
		String vol_data;
		int vol_length;
		int duration; // 视频时长

		/**
		 * Reads a 256-byte codec, five ints, a 256-byte vol_data, vol_length and duration, 540
		 * bytes in all, matching SIZE.
		 */
		public Object byteBufferToObject(ByteBuffer buff) {
			byte[] capdata = new byte[256];
			buff.get(capdata);
			// trim drops the zero padding of the fixed field, as in the outer class.
			codec = new String(capdata).trim();
			width = buff.getInt();
			height = buff.getInt();
			colorbits = buff.getInt();
			framerate = buff.getInt();
			bitrate = buff.getInt();

			byte[] capdata2 = new byte[256];
			buff.get(capdata2);
			vol_data = new String(capdata2).trim();
			vol_length = buff.getInt();
			duration = buff.getInt();

			return this;
		}

		public ByteBuffer objectToByteBuffer(ByteOrder byteOrder) {
			ByteBuffer bytes = ByteBuffer.allocate(sizeOf());
			bytes.order(byteOrder);
			// A null codec or vol_data throws inside the try and is caught and printed, so the
			// returned buffer keeps the fields written so far and zeros after them.
			try {
				bytes.put(getBufByLen(codec.getBytes(), 256));
				bytes.putInt(width);
				bytes.putInt(height);
				bytes.putInt(colorbits);
				bytes.putInt(framerate);
				bytes.putInt(bitrate);
				bytes.put(getBufByLen(vol_data.getBytes(), 256));
				bytes.putInt(vol_length);
			} catch (Exception e) {
				e.printStackTrace();
			}

			((Buffer) bytes).rewind();
			return bytes;
		}

		public static Object createObjectByByteBuffer(ByteBuffer buff) {
			return new VideoParam().byteBufferToObject(buff);
		}

		@Override
		public String toString() {
			StringBuffer b = new StringBuffer("{NetSDK_VIDEO_PARAM:[codec=")
					.append(codec).append(",width=").append(width)
					.append(",height=").append(height).append(",colorbits=")
					.append(colorbits).append(",framerate=").append(framerate)
					.append(",bitrate=").append(bitrate).append(",vol_data=")
					.append(vol_data).append(",vol_length=").append(vol_length)
					.append(",)]}");
			return b.toString();
		}

		public String getCodec() {
			return codec;
		}

		public void setCodec(String codec) {
			this.codec = codec;
		}

		public int getWidth() {
			return width;
		}

		public void setWidth(int width) {
			this.width = width;
		}

		public int getHeight() {
			return height;
		}

		public void setHeight(int height) {
			this.height = height;
		}

		public int getColorbits() {
			return colorbits;
		}

		public void setColorbits(int colorbits) {
			this.colorbits = colorbits;
		}

		public int getFramerate() {
			return framerate;
		}

		public void setFramerate(int framerate) {
			this.framerate = framerate;
		}

		public int getBitrate() {
			return bitrate;
		}

		public void setBitrate(int bitrate) {
			this.bitrate = bitrate;
		}

		public String getVol_data() {
			return vol_data;
		}

		public void setVol_data(String vol_data) {
			this.vol_data = vol_data;
		}

		public int getVol_length() {
			return vol_length;
		}

		public void setVol_length(int vol_length) {
			this.vol_length = vol_length;
		}

		public int sizeOf() {
			return SIZE;
		}

		public static final int SIZE = 540;

	}

	/**
	 * Audio part of the record: a 256-byte codec field, then five ints, 276 bytes in all.
	 */
	public static class AudioParam {

		String codec;
		int samplerate;
		int bitspersample;
		int channels;
		int framerate;
		int bitrate;

		public Object byteBufferToObject(ByteBuffer buff) {
			byte[] capdata = new byte[256];
			buff.get(capdata);
			codec = new String(capdata).trim();

			samplerate = buff.getInt();
			bitspersample = buff.getInt();
			channels = buff.getInt();
			framerate = buff.getInt();
			bitrate = buff.getInt();

			return this;
		}


		/**
		 * With no try here, a null codec throws to the caller, unlike in VideoParam's writer.
		 */
		public ByteBuffer objectToByteBuffer(ByteOrder byteOrder) {
			ByteBuffer bytes = ByteBuffer.allocate(sizeOf());
			bytes.order(byteOrder);
			bytes.put(getBufByLen(codec.getBytes(), 256));
			bytes.putInt(samplerate);
			bytes.putInt(bitspersample);
			bytes.putInt(channels);
			bytes.putInt(framerate);
			bytes.putInt(bitrate);

			((Buffer) bytes).rewind();
			return bytes;
		}

		public static Object createObjectByByteBuffer(ByteBuffer buff) {
			return new AudioParam().byteBufferToObject(buff);
		}

		@Override
		public String toString() {
			StringBuffer b = new StringBuffer("{NetSDK_AUDIO_PARAM:[codec=")
					.append(codec).append(",samplerate=").append(samplerate)
					.append(",bitspersample=").append(bitspersample)
					.append(",channels=").append(channels).append(",framerate=")
					.append(framerate).append(",bitrate=").append(bitrate)
					.append(",)]}");
			return b.toString();
		}

		public String getCodec() {
			return codec;
		}

		public void setCodec(String codec) {
			this.codec = codec;
		}

		public int getSamplerate() {
			return samplerate;
		}

		public void setSamplerate(int samplerate) {
			this.samplerate = samplerate;
		}

		public int getBitspersample() {
			return bitspersample;
		}

		public void setBitspersample(int bitspersample) {
			this.bitspersample = bitspersample;
		}

		public int getChannels() {
			return channels;
		}

		public void setChannels(int channels) {
			this.channels = channels;
		}

		public int getFramerate() {
			return framerate;
		}

		public void setFramerate(int framerate) {
			this.framerate = framerate;
		}

		public int getBitrate() {
			return bitrate;
		}

		public void setBitrate(int bitrate) {
			this.bitrate = bitrate;
		}

		public int sizeOf() {
			return SIZE;
		}

		public static final int SIZE = 276;

	}
}
