package com.seldanix.bubble;

public final class LevelInfo {
  private LevelInfo() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  public interface LevelOrBuilder extends
      // @@protoc_insertion_point(interface_extends:LevelInfo.Level)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>repeated .LevelInfo.Bubble bubble = 1;</code>
     */
    java.util.List<Bubble> 
        getBubbleList();
    /**
     * <code>repeated .LevelInfo.Bubble bubble = 1;</code>
     */
    Bubble getBubble(int index);
    /**
     * <code>repeated .LevelInfo.Bubble bubble = 1;</code>
     */
    int getBubbleCount();

    /**
     * <code>repeated .LevelInfo.ColorType allColorType = 2;</code>
     */
    java.util.List<ColorType> getAllColorTypeList();
    /**
     * <code>repeated .LevelInfo.ColorType allColorType = 2;</code>
     */
    int getAllColorTypeCount();
    /**
     * <code>repeated .LevelInfo.ColorType allColorType = 2;</code>
     */
    ColorType getAllColorType(int index);
  }
  /**
   * Protobuf enum {@code LevelInfo.ColorType}
   */
  public enum ColorType
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>RED = 0;</code>
     */
    RED(0),
    /**
     * <code>PURPLE = 1;</code>
     */
    PURPLE(1),
    /**
     * <code>CBLUE = 2;</code>
     */
    CBLUE(2),
    /**
     * <code>GREEN = 3;</code>
     */
    GREEN(3),
    /**
     * <code>ORANGE = 4;</code>
     */
    ORANGE(4),
    /**
     * <code>DBLUE = 5;</code>
     */
    DBLUE(5),
    /**
     * <code>WOOD = 6;</code>
     */
    WOOD(6),
    /**
     * <code>CRYSTAL = 7;</code>
     */
    CRYSTAL(7),
    /**
     * <pre>
     *洞洞
     * </pre>
     *
     * <code>HOLE = 8;</code>
     */
    HOLE(8),
    /**
     * <code>RANDOMCOLOR = 9;</code>
     */
    RANDOMCOLOR(9),
    /**
     * <code>CLOUD = 10;</code>
     */
    CLOUD(10),
    /**
     * <code>ICE = 11;</code>
     */
    ICE(11),
    /**
     * <code>INTERVALHOLE = 12;</code>
     */
    INTERVALHOLE(12),
    /**
     * <code>BURST = 13;</code>
     */
    BURST(13),
    ;

    /**
     * <code>RED = 0;</code>
     */
    public static final int RED_VALUE = 0;
    /**
     * <code>PURPLE = 1;</code>
     */
    public static final int PURPLE_VALUE = 1;
    /**
     * <code>CBLUE = 2;</code>
     */
    public static final int CBLUE_VALUE = 2;
    /**
     * <code>GREEN = 3;</code>
     */
    public static final int GREEN_VALUE = 3;
    /**
     * <code>ORANGE = 4;</code>
     */
    public static final int ORANGE_VALUE = 4;
    /**
     * <code>DBLUE = 5;</code>
     */
    public static final int DBLUE_VALUE = 5;
    /**
     * <code>WOOD = 6;</code>
     */
    public static final int WOOD_VALUE = 6;
    /**
     * <code>CRYSTAL = 7;</code>
     */
    public static final int CRYSTAL_VALUE = 7;
    /**
     * <pre>
     *洞洞
     * </pre>
     *
     * <code>HOLE = 8;</code>
     */
    public static final int HOLE_VALUE = 8;
    /**
     * <code>RANDOMCOLOR = 9;</code>
     */
    public static final int RANDOMCOLOR_VALUE = 9;
    /**
     * <code>CLOUD = 10;</code>
     */
    public static final int CLOUD_VALUE = 10;
    /**
     * <code>ICE = 11;</code>
     */
    public static final int ICE_VALUE = 11;
    /**
     * <code>INTERVALHOLE = 12;</code>
     */
    public static final int INTERVALHOLE_VALUE = 12;
    /**
     * <code>BURST = 13;</code>
     */
    public static final int BURST_VALUE = 13;


    @java.lang.Override
    public final int getNumber() {
      return value;
    }

    /**
     * @param value The number of the enum to look for.
     * @return The enum associated with the given number.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static ColorType valueOf(int value) {
      return forNumber(value);
    }

    public static ColorType forNumber(int value) {
      switch (value) {
        case 0: return RED;
        case 1: return PURPLE;
        case 2: return CBLUE;
        case 3: return GREEN;
        case 4: return ORANGE;
        case 5: return DBLUE;
        case 6: return WOOD;
        case 7: return CRYSTAL;
        case 8: return HOLE;
        case 9: return RANDOMCOLOR;
        case 10: return CLOUD;
        case 11: return ICE;
        case 12: return INTERVALHOLE;
        case 13: return BURST;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<ColorType>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        ColorType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<ColorType>() {
            public ColorType findValueByNumber(int number) {
              return ColorType.forNumber(number);
            }
          };

    public static com.google.protobuf.Internal.EnumVerifier 
        internalGetVerifier() {
      return ColorTypeVerifier.INSTANCE;
    }

    public static final class ColorTypeVerifier implements 
             com.google.protobuf.Internal.EnumVerifier { 
                static final com.google.protobuf.Internal.EnumVerifier           INSTANCE = new ColorTypeVerifier();
                private ColorTypeVerifier() {}
                @java.lang.Override
                public boolean isInRange(int number) {
                  return ColorType.forNumber(number) != null;
                }
              };

    private final int value;

    private ColorType(int value) {
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:LevelInfo.ColorType)
  }

  /**
   * Protobuf type {@code LevelInfo.Bubble}
   */
  public static final class Bubble extends
      com.google.protobuf.GeneratedMessageLite<
          Bubble, Bubble.Builder> implements
      // @@protoc_insertion_point(message_implements:LevelInfo.Bubble)
      BubbleOrBuilder {
    private Bubble() {
    }
    private int bitField0_;
    public static final int COLORTYPE_FIELD_NUMBER = 1;
    private int colorType_;
    /**
     * <code>optional .LevelInfo.ColorType colorType = 1;</code>
     */
    @java.lang.Override
    public boolean hasColorType() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <code>optional .LevelInfo.ColorType colorType = 1;</code>
     */
    @java.lang.Override
    public ColorType getColorType() {
      ColorType result = ColorType.forNumber(colorType_);
      return result == null ? ColorType.RED : result;
    }
    /**
     * <code>optional .LevelInfo.ColorType colorType = 1;</code>
     */
    private void setColorType(ColorType value) {
      colorType_ = value.getNumber();
      bitField0_ |= 0x00000001;
      }
    /**
     * <code>optional .LevelInfo.ColorType colorType = 1;</code>
     */
    private void clearColorType() {
      bitField0_ = (bitField0_ & ~0x00000001);
      colorType_ = 0;
    }

    public static final int H_FIELD_NUMBER = 2;
    private int h_;
    /**
     * <code>optional int32 h = 2;</code>
     */
    @java.lang.Override
    public boolean hasH() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    /**
     * <code>optional int32 h = 2;</code>
     */
    @java.lang.Override
    public int getH() {
      return h_;
    }
    /**
     * <code>optional int32 h = 2;</code>
     */
    private void setH(int value) {
      bitField0_ |= 0x00000002;
      h_ = value;
    }
    /**
     * <code>optional int32 h = 2;</code>
     */
    private void clearH() {
      bitField0_ = (bitField0_ & ~0x00000002);
      h_ = 0;
    }

    public static final int L_FIELD_NUMBER = 3;
    private int l_;
    /**
     * <code>optional int32 L = 3;</code>
     */
    @java.lang.Override
    public boolean hasL() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    /**
     * <code>optional int32 L = 3;</code>
     */
    @java.lang.Override
    public int getL() {
      return l_;
    }
    /**
     * <code>optional int32 L = 3;</code>
     */
    private void setL(int value) {
      bitField0_ |= 0x00000004;
      l_ = value;
    }
    /**
     * <code>optional int32 L = 3;</code>
     */
    private void clearL() {
      bitField0_ = (bitField0_ & ~0x00000004);
      l_ = 0;
    }

    public static final int GHOSTTYPE_FIELD_NUMBER = 4;
    private int ghostType_;
    /**
     * <code>optional int32 ghostType = 4;</code>
     */
    @java.lang.Override
    public boolean hasGhostType() {
      return ((bitField0_ & 0x00000008) != 0);
    }
    /**
     * <code>optional int32 ghostType = 4;</code>
     */
    @java.lang.Override
    public int getGhostType() {
      return ghostType_;
    }
    /**
     * <code>optional int32 ghostType = 4;</code>
     */
    private void setGhostType(int value) {
      bitField0_ |= 0x00000008;
      ghostType_ = value;
    }
    /**
     * <code>optional int32 ghostType = 4;</code>
     */
    private void clearGhostType() {
      bitField0_ = (bitField0_ & ~0x00000008);
      ghostType_ = 0;
    }

    public static final int ISCHANGECOLOR_FIELD_NUMBER = 5;
    private boolean isChangeColor_;
    /**
     * <code>optional bool isChangeColor = 5;</code>
     */
    @java.lang.Override
    public boolean hasIsChangeColor() {
      return ((bitField0_ & 0x00000010) != 0);
    }
    /**
     * <code>optional bool isChangeColor = 5;</code>
     */
    @java.lang.Override
    public boolean getIsChangeColor() {
      return isChangeColor_;
    }
    /**
     * <code>optional bool isChangeColor = 5;</code>
     */
    private void setIsChangeColor(boolean value) {
      bitField0_ |= 0x00000010;
      isChangeColor_ = value;
    }
    /**
     * <code>optional bool isChangeColor = 5;</code>
     */
    private void clearIsChangeColor() {
      bitField0_ = (bitField0_ & ~0x00000010);
      isChangeColor_ = false;
    }

    public static final int ISHOLESHOW_FIELD_NUMBER = 6;
    private boolean isHoleShow_;
    /**
     * <code>optional bool isHoleShow = 6;</code>
     */
    @java.lang.Override
    public boolean hasIsHoleShow() {
      return ((bitField0_ & 0x00000020) != 0);
    }
    /**
     * <code>optional bool isHoleShow = 6;</code>
     */
    @java.lang.Override
    public boolean getIsHoleShow() {
      return isHoleShow_;
    }
    /**
     * <code>optional bool isHoleShow = 6;</code>
     */
    private void setIsHoleShow(boolean value) {
      bitField0_ |= 0x00000020;
      isHoleShow_ = value;
    }
    /**
     * <code>optional bool isHoleShow = 6;</code>
     */
    private void clearIsHoleShow() {
      bitField0_ = (bitField0_ & ~0x00000020);
      isHoleShow_ = false;
    }

    public static final int WOODNUM_FIELD_NUMBER = 7;
    private int woodNum_;
    /**
     * <code>optional int32 woodNum = 7;</code>
     */
    @java.lang.Override
    public boolean hasWoodNum() {
      return ((bitField0_ & 0x00000040) != 0);
    }
    /**
     * <code>optional int32 woodNum = 7;</code>
     */
    @java.lang.Override
    public int getWoodNum() {
      return woodNum_;
    }
    /**
     * <code>optional int32 woodNum = 7;</code>
     */
    private void setWoodNum(int value) {
      bitField0_ |= 0x00000040;
      woodNum_ = value;
    }
    /**
     * <code>optional int32 woodNum = 7;</code>
     */
    private void clearWoodNum() {
      bitField0_ = (bitField0_ & ~0x00000040);
      woodNum_ = 0;
    }

    public static final int ISSUBORADD_FIELD_NUMBER = 8;
    private int isSubOrAdd_;
    /**
     * <code>optional int32 isSubOrAdd = 8;</code>
     */
    @java.lang.Override
    public boolean hasIsSubOrAdd() {
      return ((bitField0_ & 0x00000080) != 0);
    }
    /**
     * <code>optional int32 isSubOrAdd = 8;</code>
     */
    @java.lang.Override
    public int getIsSubOrAdd() {
      return isSubOrAdd_;
    }
    /**
     * <code>optional int32 isSubOrAdd = 8;</code>
     */
    private void setIsSubOrAdd(int value) {
      bitField0_ |= 0x00000080;
      isSubOrAdd_ = value;
    }
    /**
     * <code>optional int32 isSubOrAdd = 8;</code>
     */
    private void clearIsSubOrAdd() {
      bitField0_ = (bitField0_ & ~0x00000080);
      isSubOrAdd_ = 0;
    }

    public static final int ISCHAIN_FIELD_NUMBER = 9;
    private boolean isChain_;
    /**
     * <code>optional bool isChain = 9;</code>
     */
    @java.lang.Override
    public boolean hasIsChain() {
      return ((bitField0_ & 0x00000100) != 0);
    }
    /**
     * <code>optional bool isChain = 9;</code>
     */
    @java.lang.Override
    public boolean getIsChain() {
      return isChain_;
    }
    /**
     * <code>optional bool isChain = 9;</code>
     */
    private void setIsChain(boolean value) {
      bitField0_ |= 0x00000100;
      isChain_ = value;
    }
    /**
     * <code>optional bool isChain = 9;</code>
     */
    private void clearIsChain() {
      bitField0_ = (bitField0_ & ~0x00000100);
      isChain_ = false;
    }

    public static final int ISDYE_FIELD_NUMBER = 10;
    private boolean isDye_;
    /**
     * <code>optional bool isDye = 10;</code>
     */
    @java.lang.Override
    public boolean hasIsDye() {
      return ((bitField0_ & 0x00000200) != 0);
    }
    /**
     * <code>optional bool isDye = 10;</code>
     */
    @java.lang.Override
    public boolean getIsDye() {
      return isDye_;
    }
    /**
     * <code>optional bool isDye = 10;</code>
     */
    private void setIsDye(boolean value) {
      bitField0_ |= 0x00000200;
      isDye_ = value;
    }
    /**
     * <code>optional bool isDye = 10;</code>
     */
    private void clearIsDye() {
      bitField0_ = (bitField0_ & ~0x00000200);
      isDye_ = false;
    }

    public static com.seldanix.bubble.LevelInfo.Bubble parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.seldanix.bubble.LevelInfo.Bubble parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.seldanix.bubble.LevelInfo.Bubble parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.seldanix.bubble.LevelInfo.Bubble parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.seldanix.bubble.LevelInfo.Bubble parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.seldanix.bubble.LevelInfo.Bubble parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.seldanix.bubble.LevelInfo.Bubble parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static com.seldanix.bubble.LevelInfo.Bubble parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.seldanix.bubble.LevelInfo.Bubble parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static com.seldanix.bubble.LevelInfo.Bubble parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.seldanix.bubble.LevelInfo.Bubble parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static com.seldanix.bubble.LevelInfo.Bubble parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(com.seldanix.bubble.LevelInfo.Bubble prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code LevelInfo.Bubble}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          com.seldanix.bubble.LevelInfo.Bubble, Builder> implements
        // @@protoc_insertion_point(builder_implements:LevelInfo.Bubble)
        com.seldanix.bubble.LevelInfo.BubbleOrBuilder {
      // Construct using com.seldanix.bubble.LevelInfo.Bubble.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>optional .LevelInfo.ColorType colorType = 1;</code>
       */
      @java.lang.Override
      public boolean hasColorType() {
        return instance.hasColorType();
      }
      /**
       * <code>optional .LevelInfo.ColorType colorType = 1;</code>
       */
      @java.lang.Override
      public ColorType getColorType() {
        return instance.getColorType();
      }
      /**
       * <code>optional .LevelInfo.ColorType colorType = 1;</code>
       */
      public Builder setColorType(ColorType value) {
        copyOnWrite();
        instance.setColorType(value);
        return this;
      }
      /**
       * <code>optional .LevelInfo.ColorType colorType = 1;</code>
       */
      public Builder clearColorType() {
        copyOnWrite();
        instance.clearColorType();
        return this;
      }

      /**
       * <code>optional int32 h = 2;</code>
       */
      @java.lang.Override
      public boolean hasH() {
        return instance.hasH();
      }
      /**
       * <code>optional int32 h = 2;</code>
       */
      @java.lang.Override
      public int getH() {
        return instance.getH();
      }
      /**
       * <code>optional int32 h = 2;</code>
       */
      public Builder setH(int value) {
        copyOnWrite();
        instance.setH(value);
        return this;
      }
      /**
       * <code>optional int32 h = 2;</code>
       */
      public Builder clearH() {
        copyOnWrite();
        instance.clearH();
        return this;
      }

      /**
       * <code>optional int32 L = 3;</code>
       */
      @java.lang.Override
      public boolean hasL() {
        return instance.hasL();
      }
      /**
       * <code>optional int32 L = 3;</code>
       */
      @java.lang.Override
      public int getL() {
        return instance.getL();
      }
      /**
       * <code>optional int32 L = 3;</code>
       */
      public Builder setL(int value) {
        copyOnWrite();
        instance.setL(value);
        return this;
      }
      /**
       * <code>optional int32 L = 3;</code>
       */
      public Builder clearL() {
        copyOnWrite();
        instance.clearL();
        return this;
      }

      /**
       * <code>optional int32 ghostType = 4;</code>
       */
      @java.lang.Override
      public boolean hasGhostType() {
        return instance.hasGhostType();
      }
      /**
       * <code>optional int32 ghostType = 4;</code>
       */
      @java.lang.Override
      public int getGhostType() {
        return instance.getGhostType();
      }
      /**
       * <code>optional int32 ghostType = 4;</code>
       */
      public Builder setGhostType(int value) {
        copyOnWrite();
        instance.setGhostType(value);
        return this;
      }
      /**
       * <code>optional int32 ghostType = 4;</code>
       */
      public Builder clearGhostType() {
        copyOnWrite();
        instance.clearGhostType();
        return this;
      }

      /**
       * <code>optional bool isChangeColor = 5;</code>
       */
      @java.lang.Override
      public boolean hasIsChangeColor() {
        return instance.hasIsChangeColor();
      }
      /**
       * <code>optional bool isChangeColor = 5;</code>
       */
      @java.lang.Override
      public boolean getIsChangeColor() {
        return instance.getIsChangeColor();
      }
      /**
       * <code>optional bool isChangeColor = 5;</code>
       */
      public Builder setIsChangeColor(boolean value) {
        copyOnWrite();
        instance.setIsChangeColor(value);
        return this;
      }
      /**
       * <code>optional bool isChangeColor = 5;</code>
       */
      public Builder clearIsChangeColor() {
        copyOnWrite();
        instance.clearIsChangeColor();
        return this;
      }

      /**
       * <code>optional bool isHoleShow = 6;</code>
       */
      @java.lang.Override
      public boolean hasIsHoleShow() {
        return instance.hasIsHoleShow();
      }
      /**
       * <code>optional bool isHoleShow = 6;</code>
       */
      @java.lang.Override
      public boolean getIsHoleShow() {
        return instance.getIsHoleShow();
      }
      /**
       * <code>optional bool isHoleShow = 6;</code>
       */
      public Builder setIsHoleShow(boolean value) {
        copyOnWrite();
        instance.setIsHoleShow(value);
        return this;
      }
      /**
       * <code>optional bool isHoleShow = 6;</code>
       */
      public Builder clearIsHoleShow() {
        copyOnWrite();
        instance.clearIsHoleShow();
        return this;
      }

      /**
       * <code>optional int32 woodNum = 7;</code>
       */
      @java.lang.Override
      public boolean hasWoodNum() {
        return instance.hasWoodNum();
      }
      /**
       * <code>optional int32 woodNum = 7;</code>
       */
      @java.lang.Override
      public int getWoodNum() {
        return instance.getWoodNum();
      }
      /**
       * <code>optional int32 woodNum = 7;</code>
       */
      public Builder setWoodNum(int value) {
        copyOnWrite();
        instance.setWoodNum(value);
        return this;
      }
      /**
       * <code>optional int32 woodNum = 7;</code>
       */
      public Builder clearWoodNum() {
        copyOnWrite();
        instance.clearWoodNum();
        return this;
      }

      /**
       * <code>optional int32 isSubOrAdd = 8;</code>
       */
      @java.lang.Override
      public boolean hasIsSubOrAdd() {
        return instance.hasIsSubOrAdd();
      }
      /**
       * <code>optional int32 isSubOrAdd = 8;</code>
       */
      @java.lang.Override
      public int getIsSubOrAdd() {
        return instance.getIsSubOrAdd();
      }
      /**
       * <code>optional int32 isSubOrAdd = 8;</code>
       */
      public Builder setIsSubOrAdd(int value) {
        copyOnWrite();
        instance.setIsSubOrAdd(value);
        return this;
      }
      /**
       * <code>optional int32 isSubOrAdd = 8;</code>
       */
      public Builder clearIsSubOrAdd() {
        copyOnWrite();
        instance.clearIsSubOrAdd();
        return this;
      }

      /**
       * <code>optional bool isChain = 9;</code>
       */
      @java.lang.Override
      public boolean hasIsChain() {
        return instance.hasIsChain();
      }
      /**
       * <code>optional bool isChain = 9;</code>
       */
      @java.lang.Override
      public boolean getIsChain() {
        return instance.getIsChain();
      }
      /**
       * <code>optional bool isChain = 9;</code>
       */
      public Builder setIsChain(boolean value) {
        copyOnWrite();
        instance.setIsChain(value);
        return this;
      }
      /**
       * <code>optional bool isChain = 9;</code>
       */
      public Builder clearIsChain() {
        copyOnWrite();
        instance.clearIsChain();
        return this;
      }

      /**
       * <code>optional bool isDye = 10;</code>
       */
      @java.lang.Override
      public boolean hasIsDye() {
        return instance.hasIsDye();
      }
      /**
       * <code>optional bool isDye = 10;</code>
       */
      @java.lang.Override
      public boolean getIsDye() {
        return instance.getIsDye();
      }
      /**
       * <code>optional bool isDye = 10;</code>
       */
      public Builder setIsDye(boolean value) {
        copyOnWrite();
        instance.setIsDye(value);
        return this;
      }
      /**
       * <code>optional bool isDye = 10;</code>
       */
      public Builder clearIsDye() {
        copyOnWrite();
        instance.clearIsDye();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:LevelInfo.Bubble)
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    public final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new com.seldanix.bubble.LevelInfo.Bubble();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            java.lang.Object[] objects = new java.lang.Object[] {
              "bitField0_",
              "colorType_",
              com.seldanix.bubble.LevelInfo.ColorType.internalGetVerifier(),
              "h_",
              "l_",
              "ghostType_",
              "isChangeColor_",
              "isHoleShow_",
              "woodNum_",
              "isSubOrAdd_",
              "isChain_",
              "isDye_",
            };
            java.lang.String info =
                "\u0001\n\u0000\u0001\u0001\n\n\u0000\u0000\u0000\u0001\u100c\u0000\u0002\u1004" +
                "\u0001\u0003\u1004\u0002\u0004\u1004\u0003\u0005\u1007\u0004\u0006\u1007\u0005\u0007" +
                "\u1004\u0006\b\u1004\u0007\t\u1007\b\n\u1007\t";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<com.seldanix.bubble.LevelInfo.Bubble> parser = PARSER;
          if (parser == null) {
            synchronized (com.seldanix.bubble.LevelInfo.Bubble.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<com.seldanix.bubble.LevelInfo.Bubble>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:LevelInfo.Bubble)
    private static final com.seldanix.bubble.LevelInfo.Bubble DEFAULT_INSTANCE;
    static {
      Bubble defaultInstance = new Bubble();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        Bubble.class, defaultInstance);
    }

    public static com.seldanix.bubble.LevelInfo.Bubble getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<com.seldanix.bubble.LevelInfo.Bubble> PARSER;

    public static com.google.protobuf.Parser<com.seldanix.bubble.LevelInfo.Bubble> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface BubbleOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    ColorType getColorType();

    int getGhostType();

    int getH();

    boolean getIsChain();

    boolean getIsChangeColor();

    boolean getIsDye();

    boolean getIsHoleShow();

    int getIsSubOrAdd();

    int getL();

    int getWoodNum();

    boolean hasColorType();

    boolean hasGhostType();

    boolean hasH();

    boolean hasIsChain();

    boolean hasIsChangeColor();

    boolean hasIsDye();

    boolean hasIsHoleShow();

    boolean hasIsSubOrAdd();

    boolean hasL();

    boolean hasWoodNum();
  }

  /**
   * Protobuf type {@code LevelInfo.Level}
   */
  public static final class Level extends
      com.google.protobuf.GeneratedMessageLite<
          Level, Level.Builder> implements
      // @@protoc_insertion_point(message_implements:LevelInfo.Level)
      LevelOrBuilder {
    private Level() {
      bubble_ = emptyProtobufList();
      allColorType_ = emptyIntList();
    }

    public static final int BUBBLE_FIELD_NUMBER = 1;
    private com.google.protobuf.Internal.ProtobufList<Bubble> bubble_;
    /**
     * <code>repeated .LevelInfo.Bubble bubble = 1;</code>
     */
    @java.lang.Override
    public java.util.List<Bubble> getBubbleList() {
      return bubble_;
    }
    /**
     * <code>repeated .LevelInfo.Bubble bubble = 1;</code>
     */
    public java.util.List<? extends BubbleOrBuilder>
        getBubbleOrBuilderList() {
      return bubble_;
    }
    /**
     * <code>repeated .LevelInfo.Bubble bubble = 1;</code>
     */
    @java.lang.Override
    public int getBubbleCount() {
      return bubble_.size();
    }
    /**
     * <code>repeated .LevelInfo.Bubble bubble = 1;</code>
     */
    @java.lang.Override
    public Bubble getBubble(int index) {
      return bubble_.get(index);
    }
    /**
     * <code>repeated .LevelInfo.Bubble bubble = 1;</code>
     */
    public BubbleOrBuilder getBubbleOrBuilder(
        int index) {
      return bubble_.get(index);
    }
    private void ensureBubbleIsMutable() {
      if (!bubble_.isModifiable()) {
        bubble_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(bubble_);
       }
    }

    /**
     * <code>repeated .LevelInfo.Bubble bubble = 1;</code>
     */
    private void setBubble(
        int index, Bubble value) {
      value.getClass();
  ensureBubbleIsMutable();
      bubble_.set(index, value);
    }
    /**
     * <code>repeated .LevelInfo.Bubble bubble = 1;</code>
     */
    private void addBubble(Bubble value) {
      value.getClass();
  ensureBubbleIsMutable();
      bubble_.add(value);
    }
    /**
     * <code>repeated .LevelInfo.Bubble bubble = 1;</code>
     */
    private void addBubble(
        int index, Bubble value) {
      value.getClass();
  ensureBubbleIsMutable();
      bubble_.add(index, value);
    }
    /**
     * <code>repeated .LevelInfo.Bubble bubble = 1;</code>
     */
    private void addAllBubble(
        Iterable<? extends Bubble> values) {
      ensureBubbleIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, bubble_);
    }
    /**
     * <code>repeated .LevelInfo.Bubble bubble = 1;</code>
     */
    private void clearBubble() {
      bubble_ = emptyProtobufList();
    }
    /**
     * <code>repeated .LevelInfo.Bubble bubble = 1;</code>
     */
    private void removeBubble(int index) {
      ensureBubbleIsMutable();
      bubble_.remove(index);
    }

    public static final int ALLCOLORTYPE_FIELD_NUMBER = 2;
    private com.google.protobuf.Internal.IntList allColorType_;
    private static final com.google.protobuf.Internal.ListAdapter.Converter<
        Integer, ColorType> allColorType_converter_ =
            new com.google.protobuf.Internal.ListAdapter.Converter<
                Integer, ColorType>() {
              @java.lang.Override
              public ColorType convert(Integer from) {
                ColorType result = ColorType.forNumber(from);
                return result == null ? ColorType.RED : result;
              }
            };
    /**
     * <code>repeated .LevelInfo.ColorType allColorType = 2;</code>
     */
    @java.lang.Override
    public java.util.List<ColorType> getAllColorTypeList() {
      return new com.google.protobuf.Internal.ListAdapter<
          Integer, ColorType>(allColorType_, allColorType_converter_);
    }
    /**
     * <code>repeated .LevelInfo.ColorType allColorType = 2;</code>
     */
    @java.lang.Override
    public int getAllColorTypeCount() {
      return allColorType_.size();
    }
    /**
     * <code>repeated .LevelInfo.ColorType allColorType = 2;</code>
     */
    @java.lang.Override
    public ColorType getAllColorType(int index) {
      return allColorType_converter_.convert(allColorType_.getInt(index));
    }
    private void ensureAllColorTypeIsMutable() {
      if (!allColorType_.isModifiable()) {
        allColorType_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(allColorType_);
       }
    }

    /**
     * <code>repeated .LevelInfo.ColorType allColorType = 2;</code>
     */
    private void setAllColorType(
        int index, ColorType value) {
      value.getClass();
  ensureAllColorTypeIsMutable();
      allColorType_.setInt(index, value.getNumber());
    }
    /**
     * <code>repeated .LevelInfo.ColorType allColorType = 2;</code>
     */
    private void addAllColorType(ColorType value) {
      value.getClass();
  ensureAllColorTypeIsMutable();
      allColorType_.addInt(value.getNumber());
    }
    /**
     * <code>repeated .LevelInfo.ColorType allColorType = 2;</code>
     */
    private void addAllAllColorType(
        Iterable<? extends ColorType> values) {
      ensureAllColorTypeIsMutable();
      for (ColorType value : values) {
        allColorType_.addInt(value.getNumber());
      }
    }
    /**
     * <code>repeated .LevelInfo.ColorType allColorType = 2;</code>
     */
    private void clearAllColorType() {
      allColorType_ = emptyIntList();
    }

    public static com.seldanix.bubble.LevelInfo.Level parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.seldanix.bubble.LevelInfo.Level parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.seldanix.bubble.LevelInfo.Level parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.seldanix.bubble.LevelInfo.Level parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.seldanix.bubble.LevelInfo.Level parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.seldanix.bubble.LevelInfo.Level parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.seldanix.bubble.LevelInfo.Level parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static com.seldanix.bubble.LevelInfo.Level parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.seldanix.bubble.LevelInfo.Level parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static com.seldanix.bubble.LevelInfo.Level parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.seldanix.bubble.LevelInfo.Level parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static com.seldanix.bubble.LevelInfo.Level parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(com.seldanix.bubble.LevelInfo.Level prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code LevelInfo.Level}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          com.seldanix.bubble.LevelInfo.Level, Builder> implements
        // @@protoc_insertion_point(builder_implements:LevelInfo.Level)
        com.seldanix.bubble.LevelInfo.LevelOrBuilder {
      // Construct using com.seldanix.bubble.LevelInfo.Level.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>repeated .LevelInfo.Bubble bubble = 1;</code>
       */
      @java.lang.Override
      public java.util.List<Bubble> getBubbleList() {
        return java.util.Collections.unmodifiableList(
            instance.getBubbleList());
      }
      /**
       * <code>repeated .LevelInfo.Bubble bubble = 1;</code>
       */
      @java.lang.Override
      public int getBubbleCount() {
        return instance.getBubbleCount();
      }/**
       * <code>repeated .LevelInfo.Bubble bubble = 1;</code>
       */
      @java.lang.Override
      public Bubble getBubble(int index) {
        return instance.getBubble(index);
      }
      /**
       * <code>repeated .LevelInfo.Bubble bubble = 1;</code>
       */
      public Builder setBubble(
          int index, Bubble value) {
        copyOnWrite();
        instance.setBubble(index, value);
        return this;
      }
      /**
       * <code>repeated .LevelInfo.Bubble bubble = 1;</code>
       */
      public Builder setBubble(
          int index, Bubble.Builder builderForValue) {
        copyOnWrite();
        instance.setBubble(index,
            builderForValue.build());
        return this;
      }
      /**
       * <code>repeated .LevelInfo.Bubble bubble = 1;</code>
       */
      public Builder addBubble(Bubble value) {
        copyOnWrite();
        instance.addBubble(value);
        return this;
      }
      /**
       * <code>repeated .LevelInfo.Bubble bubble = 1;</code>
       */
      public Builder addBubble(
          int index, Bubble value) {
        copyOnWrite();
        instance.addBubble(index, value);
        return this;
      }
      /**
       * <code>repeated .LevelInfo.Bubble bubble = 1;</code>
       */
      public Builder addBubble(
          Bubble.Builder builderForValue) {
        copyOnWrite();
        instance.addBubble(builderForValue.build());
        return this;
      }
      /**
       * <code>repeated .LevelInfo.Bubble bubble = 1;</code>
       */
      public Builder addBubble(
          int index, Bubble.Builder builderForValue) {
        copyOnWrite();
        instance.addBubble(index,
            builderForValue.build());
        return this;
      }
      /**
       * <code>repeated .LevelInfo.Bubble bubble = 1;</code>
       */
      public Builder addAllBubble(
          Iterable<? extends Bubble> values) {
        copyOnWrite();
        instance.addAllBubble(values);
        return this;
      }
      /**
       * <code>repeated .LevelInfo.Bubble bubble = 1;</code>
       */
      public Builder clearBubble() {
        copyOnWrite();
        instance.clearBubble();
        return this;
      }
      /**
       * <code>repeated .LevelInfo.Bubble bubble = 1;</code>
       */
      public Builder removeBubble(int index) {
        copyOnWrite();
        instance.removeBubble(index);
        return this;
      }

      /**
       * <code>repeated .LevelInfo.ColorType allColorType = 2;</code>
       */
      @java.lang.Override
      public java.util.List<ColorType> getAllColorTypeList() {
        return instance.getAllColorTypeList();
      }
      /**
       * <code>repeated .LevelInfo.ColorType allColorType = 2;</code>
       */
      @java.lang.Override
      public int getAllColorTypeCount() {
        return instance.getAllColorTypeCount();
      }/**
       * <code>repeated .LevelInfo.ColorType allColorType = 2;</code>
       */
      @java.lang.Override
      public ColorType getAllColorType(int index) {
        return instance.getAllColorType(index);
      }
      /**
       * <code>repeated .LevelInfo.ColorType allColorType = 2;</code>
       */
      public Builder setAllColorType(
          int index, ColorType value) {
        copyOnWrite();
        instance.setAllColorType(index, value);
        return this;
      }
      /**
       * <code>repeated .LevelInfo.ColorType allColorType = 2;</code>
       */
      public Builder addAllColorType(ColorType value) {
        copyOnWrite();
        instance.addAllColorType(value);
        return this;
      }
      /**
       * <code>repeated .LevelInfo.ColorType allColorType = 2;</code>
       */
      public Builder addAllAllColorType(
          Iterable<? extends ColorType> values) {
        copyOnWrite();
        instance.addAllAllColorType(values);
        return this;
      }
      /**
       * <code>repeated .LevelInfo.ColorType allColorType = 2;</code>
       */
      public Builder clearAllColorType() {
        copyOnWrite();
        instance.clearAllColorType();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:LevelInfo.Level)
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    public final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new com.seldanix.bubble.LevelInfo.Level();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            java.lang.Object[] objects = new java.lang.Object[] {
              "bubble_",
              com.seldanix.bubble.LevelInfo.Bubble.class,
              "allColorType_",
              com.seldanix.bubble.LevelInfo.ColorType.internalGetVerifier(),
            };
            java.lang.String info =
                "\u0001\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0002\u0000\u0001\u001b\u0002" +
                "\u001e";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<com.seldanix.bubble.LevelInfo.Level> parser = PARSER;
          if (parser == null) {
            synchronized (com.seldanix.bubble.LevelInfo.Level.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<com.seldanix.bubble.LevelInfo.Level>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:LevelInfo.Level)
    private static final com.seldanix.bubble.LevelInfo.Level DEFAULT_INSTANCE;
    static {
      Level defaultInstance = new Level();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        Level.class, defaultInstance);
    }

    public static com.seldanix.bubble.LevelInfo.Level getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<com.seldanix.bubble.LevelInfo.Level> PARSER;

    public static com.google.protobuf.Parser<com.seldanix.bubble.LevelInfo.Level> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }


  // @@protoc_insertion_point(outer_class_scope)
}
