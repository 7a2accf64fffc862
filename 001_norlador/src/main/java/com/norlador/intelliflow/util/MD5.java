/*
 * Computes MD5 digests of bytes or strings as a MessageDigest subclass. Input bytes go through
 * engineUpdate into a 64-byte buffer, or straight from the caller's array when the buffer is
 * empty. Each full 64-byte group goes to processBlock, which mixes it into the four-word state.
 * bitCount tracks the total length in bits. engineDigest feeds padding and the 64-bit length
 * through the same update path, writes the state out as 16 little-endian bytes and resets, so an
 * instance can hash one message after another. Every call changes instance fields, so calls on one
 * instance must not interleave.
 */
package com.norlador.intelliflow.util;

import java.security.MessageDigest;

/**
 * MD5
 */

public class MD5 extends MessageDigest implements Cloneable 
{
  /** Integer ABCD 状态 */
  private int[] state = new int[4];

  /** Integer 存放 16个基本字节*/
  private int[] block = new int[16];

  /** 字节缓冲 */
  private byte buffer[] = new byte[64];

  /** 计算结果*/
  private byte[] digest = new byte[16];

  /** 当前长度 */
  private long bitCount;

  /** 第一轮f(b,c,d)= b&c|~b&d */
  private static final int SHIFT_R1_A = 7;
  /**
   * Within a round the A shift is used for the steps that update a, B for d, C for c and D for b,
   * so the four shifts repeat every four steps.
   */
  private static final int SHIFT_R1_B = 12;
  private static final int SHIFT_R1_C = 17;
  private static final int SHIFT_R1_D = 22;

  /** 第二轮f(b,c,d)= b&d|c&~d */
  private static final int SHIFT_R2_A = 5;
  private static final int SHIFT_R2_B = 9;
  private static final int SHIFT_R2_C = 14;
  private static final int SHIFT_R2_D = 20;


  /** 第三轮f(b,c,d)= b^c^d */
  private static final int SHIFT_R3_A = 4;
  private static final int SHIFT_R3_B = 11;
  private static final int SHIFT_R3_C = 16;
  private static final int SHIFT_R3_D = 23;


  /** 第四轮f(b,c,d)= c^(b|~d)*/
  private static final int SHIFT_R4_A = 6;
  private static final int SHIFT_R4_B = 10;
  private static final int SHIFT_R4_C = 15;
  private static final int SHIFT_R4_D = 21;


  /**
   * 构造函数
   */
  public MD5() 
  {
    // The fields start as zeros, so the reset is what loads the initial chaining words before any
    // update.
    super("MD5");
    engineReset();
  }

  /**
   * 得到摘要
   * @param s 字符串
   * @return 返回Md5摘要字节数据
   */
  public byte[] getMD5Digest(String s)
  {
    // String.getBytes() uses the platform default charset, so the same text can give different
    // digests on hosts with different defaults.
    byte[] stringBytes = s.getBytes();
    // Any bytes already fed through update and not yet digested are hashed together with s,
    // because engineDigest closes the whole pending stream.
    this.engineUpdate(stringBytes, 0, stringBytes.length);
    return this.engineDigest();
  }

  /**
   * 计算信息摘要
   */
  public byte[] getMD5Digest(byte[] in)
  {

    // A null array fails with NullPointerException at in.length.
    this.engineUpdate(in, 0, in.length);
    return this.engineDigest();
  }

  /**
   * 第一轮 f(b,c,d)= b&c|~b&d
   */
  private int ff(int a, int b, int c, int d, int x, int s, int ac) 
  {
    // The int addition wraps modulo 2^32, as the algorithm requires.
    a += ((b & c) | (~b & d)) + x + ac;
    // This is a 32-bit left rotation by s: with s = 7, the top 7 bits of a reappear as its low 7
    // bits before b is added.
    return ((a << s) | (a >>> (32-s))) + b;
  }


  /**
   * 第二轮 f(b,c,d)= b&d|c&~d
   */
  private int gg(int a, int b, int c, int d, int x, int s, int ac) 
  {
    a += ((b & d) | (c & ~d)) + x + ac;
    return ((a << s) | (a >>> (32-s))) + b;
  }


  /**
   * 第三轮 f(b,c,d)= b^c^d
   */
  private int hh(int a, int b, int c, int d, int x, int s, int ac) 
  {
    a += (b ^ c ^ d) + x + ac;
    return ((a << s) | (a >>> (32-s))) + b;
  }

  /**
   * 第四轮，f(b,c,d)= c^(b|~d)
   */
  private int ii(int a, int b, int c, int d, int x, int s, int ac) 
  {
    a += (c ^ (b | ~d)) + x + ac;
    return ((a << s) | (a >>> (32-s))) + b;
  }

  /**
   * 克隆
   * @throws CloneNotSupportedException
   */
  public Object clone() throws CloneNotSupportedException 
  {
    // super.clone copies bitCount but shares the arrays, so each array is replaced by a copy;
    // otherwise later updates to the clone would corrupt the original's state.
    MD5 clone = (MD5) super.clone();
    clone.state = new int[state.length];
    System.arraycopy(state, 0, clone.state, 0, state.length);
    clone.block = new int[block.length];
    System.arraycopy(block, 0, clone.block, 0, this.block.length);
    clone.buffer = new byte[this.buffer.length];
    System.arraycopy(this.buffer, 0, clone.buffer, 0,this.buffer.length);
    clone.digest = new byte[this.digest.length];
    System.arraycopy(this.digest, 0, clone.digest, 0,this.digest.length);
    return clone;
  }

  /**
   * 处理一个64字节分组
   * @param ibuffer 数据
   * @param offset 分组起始位置
   */
  private void processBlock(byte[] ibuffer, int offset) 
  {

    // block is reused as scratch space, and the loop below overwrites all 16 words on every call.
    int[] temp = this.block;
    int a = this.state[0];
    int b = this.state[1];
    int c = this.state[2];
    int d = this.state[3];

    for (int i = 0; i < 16; i++) 
    {
      // & 0xff stops sign extension; without it the byte 0x80 would become 0xffffff80 and corrupt
      // the upper bits.
      temp[i] = (ibuffer[i*4+offset] & 0xff);
      for (int j = 1; j < 4; j++) 
      {
        // The words are assembled little-endian: bytes 01 02 03 04 give 0x04030201.
        temp[i] += (ibuffer[i*4+j+offset] & 0xff) << j*8;
      }
    }

    /* First  16  operations  are:  A  =  B  +  ((A  +  F(B,  C,  D)  +  X[K]  +  T[I])  <<< s) */
    a = ff(a, b, c, d, temp[ 0], SHIFT_R1_A, 0xd76aa478);
    // The roles rotate a, d, c, b in each step. Round one takes the words in order 0 to 15, round
    // two takes (1+5i) mod 16, round three (5+3i) mod 16 and round four 7i mod 16; for example,
    // step 2 of round two uses word 6.
    d = ff(d, a, b, c, temp[ 1], SHIFT_R1_B, 0xe8c7b756);
    c = ff(c, d, a, b, temp[ 2], SHIFT_R1_C, 0x242070db);
    b = ff(b, c, d, a, temp[ 3], SHIFT_R1_D, 0xc1bdceee);
    a = ff(a, b, c, d, temp[ 4], SHIFT_R1_A, 0xf57c0faf);
    d = ff(d, a, b, c, temp[ 5], SHIFT_R1_B, 0x4787c62a);
    c = ff(c, d, a, b, temp[ 6], SHIFT_R1_C, 0xa8304613);
    b = ff(b, c, d, a, temp[ 7], SHIFT_R1_D, 0xfd469501);
    a = ff(a, b, c, d, temp[ 8], SHIFT_R1_A, 0x698098d8);
    d = ff(d, a, b, c, temp[ 9], SHIFT_R1_B, 0x8b44f7af);
    c = ff(c, d, a, b, temp[10], SHIFT_R1_C, 0xffff5bb1);
    b = ff(b, c, d, a, temp[11], SHIFT_R1_D, 0x895cd7be);
    a = ff(a, b, c, d, temp[12], SHIFT_R1_A, 0x6b901122);
    d = ff(d, a, b, c, temp[13], SHIFT_R1_B, 0xfd987193);
    c = ff(c, d, a, b, temp[14], SHIFT_R1_C, 0xa679438e);
    b = ff(b, c, d, a, temp[15], SHIFT_R1_D, 0x49b40821);

    /* 16 operations using nonlinear function G: */
    a = gg(a, b, c, d, temp[ 1], SHIFT_R2_A, 0xf61e2562);
    d = gg(d, a, b, c, temp[ 6], SHIFT_R2_B, 0xc040b340);
    c = gg(c, d, a, b, temp[11], SHIFT_R2_C, 0x265e5a51);
    b = gg(b, c, d, a, temp[ 0], SHIFT_R2_D, 0xe9b6c7aa);
    a = gg(a, b, c, d, temp[ 5], SHIFT_R2_A, 0xd62f105d);
    d = gg(d, a, b, c, temp[10], SHIFT_R2_B, 0x02441453);
    c = gg(c, d, a, b, temp[15], SHIFT_R2_C, 0xd8a1e681);
    b = gg(b, c, d, a, temp[ 4], SHIFT_R2_D, 0xe7d3fbc8);
    a = gg(a, b, c, d, temp[ 9], SHIFT_R2_A, 0x21e1cde6);
    d = gg(d, a, b, c, temp[14], SHIFT_R2_B, 0xc33707d6);
    c = gg(c, d, a, b, temp[ 3], SHIFT_R2_C, 0xf4d50d87);
    b = gg(b, c, d, a, temp[ 8], SHIFT_R2_D, 0x455a14ed);
    a = gg(a, b, c, d, temp[13], SHIFT_R2_A, 0xa9e3e905);
    d = gg(d, a, b, c, temp[ 2], SHIFT_R2_B, 0xfcefa3f8);
    c = gg(c, d, a, b, temp[ 7], SHIFT_R2_C, 0x676f02d9);
    b = gg(b, c, d, a, temp[12], SHIFT_R2_D, 0x8d2a4c8a);

    /* 16  operations  using  function  H: */
    a = hh(a, b, c, d, temp[ 5], SHIFT_R3_A, 0xfffa3942);
    d = hh(d, a, b, c, temp[ 8], SHIFT_R3_B, 0x8771f681);
    c = hh(c, d, a, b, temp[11], SHIFT_R3_C, 0x6d9d6122);
    b = hh(b, c, d, a, temp[14], SHIFT_R3_D, 0xfde5380c);
    a = hh(a, b, c, d, temp[ 1], SHIFT_R3_A, 0xa4beea44);
    d = hh(d, a, b, c, temp[ 4], SHIFT_R3_B, 0x4bdecfa9);
    c = hh(c, d, a, b, temp[ 7], SHIFT_R3_C, 0xf6bb4b60);
    b = hh(b, c, d, a, temp[10], SHIFT_R3_D, 0xbebfbc70);
    a = hh(a, b, c, d, temp[13], SHIFT_R3_A, 0x289b7ec6);
    d = hh(d, a, b, c, temp[ 0], SHIFT_R3_B, 0xeaa127fa);
    c = hh(c, d, a, b, temp[ 3], SHIFT_R3_C, 0xd4ef3085);
    b = hh(b, c, d, a, temp[ 6], SHIFT_R3_D, 0x04881d05);
    a = hh(a, b, c, d, temp[ 9], SHIFT_R3_A, 0xd9d4d039);
    d = hh(d, a, b, c, temp[12], SHIFT_R3_B, 0xe6db99e5);
    c = hh(c, d, a, b, temp[15], SHIFT_R3_C, 0x1fa27cf8);
    b = hh(b, c, d, a, temp[ 2], SHIFT_R3_D, 0xc4ac5665);

    /* 16 operations using function I: */
    a = ii(a, b, c, d, temp[ 0], SHIFT_R4_A, 0xf4292244);
    d = ii(d, a, b, c, temp[ 7], SHIFT_R4_B, 0x432aff97);
    c = ii(c, d, a, b, temp[14], SHIFT_R4_C, 0xab9423a7);
    b = ii(b, c, d, a, temp[ 5], SHIFT_R4_D, 0xfc93a039);
    a = ii(a, b, c, d, temp[12], SHIFT_R4_A, 0x655b59c3);
    d = ii(d, a, b, c, temp[ 3], SHIFT_R4_B, 0x8f0ccc92);
    c = ii(c, d, a, b, temp[10], SHIFT_R4_C, 0xffeff47d);
    b = ii(b, c, d, a, temp[ 1], SHIFT_R4_D, 0x85845dd1);
    a = ii(a, b, c, d, temp[ 8], SHIFT_R4_A, 0x6fa87e4f);
    d = ii(d, a, b, c, temp[15], SHIFT_R4_B, 0xfe2ce6e0);
    c = ii(c, d, a, b, temp[ 6], SHIFT_R4_C, 0xa3014314);
    b = ii(b, c, d, a, temp[13], SHIFT_R4_D, 0x4e0811a1);
    a = ii(a, b, c, d, temp[ 4], SHIFT_R4_A, 0xf7537e82);
    d = ii(d, a, b, c, temp[11], SHIFT_R4_B, 0xbd3af235);
    c = ii(c, d, a, b, temp[ 2], SHIFT_R4_C, 0x2ad7d2bb);
    b = ii(b, c, d, a, temp[ 9], SHIFT_R4_D, 0xeb86d391);

    // The block result is added to the previous state, not stored over it, which chains each block
    // to all earlier ones.
    this.state[0] += a;
    this.state[1] += b;
    this.state[2] += c;
    this.state[3] += d;

  }

  /**
   * 生成摘要
   * @see java.security.MessageDigestSpi#engineDigest()
   */
  protected byte[] engineDigest() 
  {
    // The length is captured before padding because the padding updates below also advance
    // bitCount.
    byte[] loperation = new byte[8];
    for ( int i = 0; i < 8; i++) 
    {
      loperation[i] = (byte) (this.bitCount >>> (i*8));
    }

    // index is the byte count mod 64, which is the position in the current block.
    int index = ((int) this.bitCount >>> 3) & 0x3f;
    // Padding brings the length to 56 mod 64, leaving 8 bytes for the length field. For "aaa",
    // index is 3, so padlen is 53 and 3+53+8 = 64 makes one block. For index 56, padlen is 64.
    // padlen is always between 1 and 64, so padding[0] exists.
    int padlen = (index >= 56) ? 120-index : 56-index;

    byte[] padding = new byte[padlen];
    // The remaining padding bytes stay zero from array initialization.
    padding[0] = (byte) 0x80;

    this.engineUpdate(padding, 0, padlen);
    // The length bytes complete a 64-byte group, so the last block is processed inside this call.
    this.engineUpdate(loperation, 0, 8);

    for (int j = 0; j < 4; j++) 
    {
      for (int k = 0; k < 4; k++) 
      {
        // Each state word is emitted low byte first.
        this.digest[j*4+k] = (byte) (this.state[j] >>> (k*8));
      }
    }
    // The caller gets a copy because engineReset zeroes the internal digest array.
    byte[] output = new byte[16];
    System.arraycopy(this.digest, 0, output, 0, 16);
    this.engineReset();
    return output;
  }

  /**
   * 重置
   * @see java.security.MessageDigestSpi#engineReset()
   */
  protected void engineReset() 
  {
    // These are the standard MD5 initial chaining values.
    this.bitCount = 0;
    this.state[0] = 0x67452301;
    this.state[1] = 0xefcdab89;//11101111110011011010101110001001
    this.state[2] = 0x98badcfe;//10011000101110101101110011111110
    this.state[3] = 0x10325476;//00010000001100100101010001110110
    for (int i = 0; i < this.digest.length; i++) 
    {
      this.digest[i] = 0;
    }
  }

  /**
   * 更新 byte
   * @see java.security.MessageDigestSpi#engineUpdate(byte)
   */
  protected void engineUpdate(byte b) 
  {
    // Byte 63 fills the buffer, so the block is compressed at once and the next byte starts again
    // at index 0.
    int index = ((int) this.bitCount >>> 3) & 0x3f;//63
    this.bitCount += 8;
    this.buffer[index] = b;
    if (index >= 63) 
    {
      this.processBlock(this.buffer, 0);
    }
  }

  /**
   * 更新字节数组
   * @see java.security.MessageDigestSpi#engineUpdate(byte[], int, int)
   */
  protected void engineUpdate(byte[] input, int offset, int len) 
  {
    // inputLength is the read position in input, starting at offset.
    int inputLength = offset;
    while (len > 0) 
    {
      int index = ((int) this.bitCount >>> 3) & 0x3f;//63
      // The fast path needs an empty buffer and more than 64 bytes left. An exact 64-byte input
      // goes through the buffer byte by byte, with the same result.
      if ((index == 0) && len > 64) 
      {
        // 64 bytes equal 64 << 3 = 512 bits.
        this.bitCount += 64 << 3;
        processBlock(input, inputLength);
        len -= 64;
        inputLength += 64;
      }
      else 
      {
        this.bitCount += 8;
        this.buffer[index] = input[inputLength++];
        if (index >= 63)//63
        {
          this.processBlock(this.buffer, 0);
        }
        len--;
      }
    }
  }

  public static void main(String[] args)
  {
    System.out.println(new MD5().getMD5Digest("aaa"));
    System.out.println(Base64.encodeToString(new MD5().getMD5Digest("aaa"), false));
  }

}
