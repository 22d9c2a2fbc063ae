package cn.norvavio.pdf.share.pelvibex.help;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public final class WpsOPProtoBuf {
    private WpsOPProtoBuf() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistry) {
    }

    public interface ProtoBufParamOrBuilder extends MessageLiteOrBuilder {
        String getAndroidId();

        ByteString getAndroidIdBytes();

        String getBeta();

        ByteString getBetaBytes();

        String getBrand();

        ByteString getBrandBytes();

        String getChannel();

        ByteString getChannelBytes();

        String getClientType();

        ByteString getClientTypeBytes();

        @Override
        MessageLite getDefaultInstanceForType();

        String getDeviceid();

        ByteString getDeviceidBytes();

        String getDevicetype();

        ByteString getDevicetypeBytes();

        String getFirstchannel();

        ByteString getFirstchannelBytes();

        WpsOPProtoBuf.Version getFuncVersions(int i);

        int getFuncVersionsCount();

        List<WpsOPProtoBuf.Version> getFuncVersionsList();

        String getIp();

        ByteString getIpBytes();

        String getLang();

        ByteString getLangBytes();

        String getModel();

        ByteString getModelBytes();

        String getOsversion();

        ByteString getOsversionBytes();

        String getPackage();

        ByteString getPackageBytes();

        long getT();

        String getType();

        ByteString getTypeBytes();

        String getUserId();

        ByteString getUserIdBytes();

        String getVersion();

        ByteString getVersionBytes();

        int getZone();

        @Override
        boolean isInitialized();
    }

    public interface ProtoBufClientValueOrBuilder extends MessageLiteOrBuilder {
        @Override
        MessageLite getDefaultInstanceForType();

        WpsOPProtoBuf.ProtoBufFuncValue getParams(int i);

        int getParamsCount();

        List<WpsOPProtoBuf.ProtoBufFuncValue> getParamsList();

        @Override
        boolean isInitialized();
    }

    public interface ProtoBufFuncValueOrBuilder extends MessageLiteOrBuilder {
        @Override
        MessageLite getDefaultInstanceForType();

        WpsOPProtoBuf.ProtoBufExtraData getExtras(int i);

        int getExtrasCount();

        List<WpsOPProtoBuf.ProtoBufExtraData> getExtrasList();

        String getFuncName();

        ByteString getFuncNameBytes();

        String getFuncVersions();

        ByteString getFuncVersionsBytes();

        int getId();

        int getResult();

        String getStatus();

        ByteString getStatusBytes();

        @Override
        boolean isInitialized();
    }

    public interface ProtoBufExtraDataOrBuilder extends MessageLiteOrBuilder {
        @Override
        MessageLite getDefaultInstanceForType();

        String getKey();

        ByteString getKeyBytes();

        String getValue();

        ByteString getValueBytes();

        @Override
        boolean isInitialized();
    }

    public interface VersionOrBuilder extends MessageLiteOrBuilder {
        @Override
        MessageLite getDefaultInstanceForType();

        int getId();

        String getV();

        ByteString getVBytes();

        @Override
        boolean isInitialized();
    }

    public static final class ProtoBufExtraData
            extends GeneratedMessageLite<ProtoBufExtraData, ProtoBufExtraData.Builder>
            implements ProtoBufExtraDataOrBuilder {
        public static final int KEY_FIELD_NUMBER = 1;
        public static final int VALUE_FIELD_NUMBER = 2;
        private static final ProtoBufExtraData DEFAULT_INSTANCE = new ProtoBufExtraData();
        private static volatile Parser<ProtoBufExtraData> PARSER;
        private String key_ = "";
        private String value_ = "";

        private void clearKey() {
            this.key_ = getDefaultInstance().getKey();
        }

        private void clearValue() {
            this.value_ = getDefaultInstance().getValue();
        }

        public static ProtoBufExtraData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static ProtoBufExtraData parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoBufExtraData parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<ProtoBufExtraData> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setKey(String value) {
            if (value != null) {
                this.key_ = value;
                return;
            }
            throw null;
        }

        private void setKeyBytes(ByteString value) {
            if (value != null) {
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.key_ = value.toStringUtf8();
                return;
            }
            throw null;
        }

        private void setValue(String value) {
            if (value != null) {
                this.value_ = value;
                return;
            }
            throw null;
        }

        private void setValueBytes(ByteString value) {
            if (value != null) {
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.value_ = value.toStringUtf8();
                return;
            }
            throw null;
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ProtoBufExtraData();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001Ȉ\u0002Ȉ", new Object[]{"key_", "value_"});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<ProtoBufExtraData> parser = PARSER;
                    if (parser == null) {
                        synchronized (ProtoBufExtraData.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        @Override
        public String getKey() {
            return this.key_;
        }

        @Override
        public ByteString getKeyBytes() {
            return ByteString.copyFromUtf8(this.key_);
        }

        @Override
        public String getValue() {
            return this.value_;
        }

        @Override
        public ByteString getValueBytes() {
            return ByteString.copyFromUtf8(this.value_);
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(ProtoBufExtraData.class, DEFAULT_INSTANCE);
        }

        private ProtoBufExtraData() {
        }

        public static final class Builder extends GeneratedMessageLite.Builder<ProtoBufExtraData, Builder> implements ProtoBufExtraDataOrBuilder {
            private Builder() {
                super(ProtoBufExtraData.DEFAULT_INSTANCE);
            }

            public Builder clearKey() {
                copyOnWrite();
                this.instance.clearKey();
                return this;
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufExtraDataOrBuilder
            public String getKey() {
                return this.instance.getKey();
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufExtraDataOrBuilder
            public ByteString getKeyBytes() {
                return this.instance.getKeyBytes();
            }

            public Builder setKey(String value) {
                copyOnWrite();
                this.instance.setKey(value);
                return this;
            }

            public Builder setKeyBytes(ByteString value) {
                copyOnWrite();
                this.instance.setKeyBytes(value);
                return this;
            }

            public Builder clearValue() {
                copyOnWrite();
                this.instance.clearValue();
                return this;
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufExtraDataOrBuilder
            public String getValue() {
                return this.instance.getValue();
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufExtraDataOrBuilder
            public ByteString getValueBytes() {
                return this.instance.getValueBytes();
            }

            public Builder setValue(String value) {
                copyOnWrite();
                this.instance.setValue(value);
                return this;
            }

            public Builder setValueBytes(ByteString value) {
                copyOnWrite();
                this.instance.setValueBytes(value);
                return this;
            }
        }

        public static Builder newBuilder(ProtoBufExtraData prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static ProtoBufExtraData parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ProtoBufExtraData parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ProtoBufExtraData parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ProtoBufExtraData parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProtoBufExtraData parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProtoBufExtraData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProtoBufExtraData parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoBufExtraData parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ProtoBufExtraData parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoBufExtraData parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
    }

    public static final class ProtoBufFuncValue
            extends GeneratedMessageLite<ProtoBufFuncValue, ProtoBufFuncValue.Builder>
            implements ProtoBufFuncValueOrBuilder {
        public static final int EXTRAS_FIELD_NUMBER = 4;
        public static final int FUNCNAME_FIELD_NUMBER = 2;
        public static final int FUNCVERSIONS_FIELD_NUMBER = 6;
        public static final int ID_FIELD_NUMBER = 1;
        public static final int RESULT_FIELD_NUMBER = 5;
        public static final int STATUS_FIELD_NUMBER = 3;
        private static final ProtoBufFuncValue DEFAULT_INSTANCE = new ProtoBufFuncValue();
        private static volatile Parser<ProtoBufFuncValue> PARSER;
        private int id_;
        private int result_;
        private String funcName_ = "";
        private String status_ = "";
        private Internal.ProtobufList<ProtoBufExtraData> extras_ = GeneratedMessageLite.emptyProtobufList();
        private String funcVersions_ = "";

        private void clearId() {
            this.id_ = 0;
        }

        private void clearFuncName() {
            this.funcName_ = getDefaultInstance().getFuncName();
        }

        private void clearStatus() {
            this.status_ = getDefaultInstance().getStatus();
        }

        private void clearExtras() {
            this.extras_ = GeneratedMessageLite.emptyProtobufList();
        }

        private void clearResult() {
            this.result_ = 0;
        }

        private void clearFuncVersions() {
            this.funcVersions_ = getDefaultInstance().getFuncVersions();
        }

        public static ProtoBufFuncValue getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static ProtoBufFuncValue parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoBufFuncValue parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<ProtoBufFuncValue> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setId(int value) {
            this.id_ = value;
        }

        private void setFuncName(String value) {
            if (value != null) {
                this.funcName_ = value;
                return;
            }
            throw null;
        }

        private void setFuncNameBytes(ByteString value) {
            if (value != null) {
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.funcName_ = value.toStringUtf8();
                return;
            }
            throw null;
        }

        private void setStatus(String value) {
            if (value != null) {
                this.status_ = value;
                return;
            }
            throw null;
        }

        private void setStatusBytes(ByteString value) {
            if (value != null) {
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.status_ = value.toStringUtf8();
                return;
            }
            throw null;
        }

        private void setExtras(int index, ProtoBufExtraData value) {
            if (value != null) {
                ensureExtrasIsMutable();
                this.extras_.set(index, value);
                return;
            }
            throw null;
        }

        private void addExtras(ProtoBufExtraData value) {
            if (value != null) {
                ensureExtrasIsMutable();
                this.extras_.add(value);
                return;
            }
            throw null;
        }

        private void addExtras(int index, ProtoBufExtraData value) {
            if (value != null) {
                ensureExtrasIsMutable();
                this.extras_.add(index, value);
                return;
            }
            throw null;
        }

        private void addAllExtras(Iterable<? extends ProtoBufExtraData> values) {
            ensureExtrasIsMutable();
            AbstractMessageLite.addAll(values, (List) this.extras_);
        }

        private void removeExtras(int index) {
            ensureExtrasIsMutable();
            this.extras_.remove(index);
        }

        private void setResult(int value) {
            this.result_ = value;
        }

        private void setFuncVersions(String value) {
            if (value != null) {
                this.funcVersions_ = value;
                return;
            }
            throw null;
        }

        private void setFuncVersionsBytes(ByteString value) {
            if (value != null) {
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.funcVersions_ = value.toStringUtf8();
                return;
            }
            throw null;
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ProtoBufFuncValue();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0001\u0000\u0001\u0004\u0002Ȉ\u0003Ȉ\u0004\u001b\u0005\u0004\u0006Ȉ", new Object[]{"id_", "funcName_", "status_", "extras_", ProtoBufExtraData.class, "result_", "funcVersions_"});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<ProtoBufFuncValue> parser = PARSER;
                    if (parser == null) {
                        synchronized (ProtoBufFuncValue.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        @Override
        public int getId() {
            return this.id_;
        }

        @Override
        public String getFuncName() {
            return this.funcName_;
        }

        @Override
        public ByteString getFuncNameBytes() {
            return ByteString.copyFromUtf8(this.funcName_);
        }

        @Override
        public String getStatus() {
            return this.status_;
        }

        @Override
        public ByteString getStatusBytes() {
            return ByteString.copyFromUtf8(this.status_);
        }

        @Override
        public List<ProtoBufExtraData> getExtrasList() {
            return this.extras_;
        }

        public List<? extends ProtoBufExtraDataOrBuilder> getExtrasOrBuilderList() {
            return this.extras_;
        }

        @Override
        public int getExtrasCount() {
            return this.extras_.size();
        }

        @Override
        public ProtoBufExtraData getExtras(int index) {
            return this.extras_.get(index);
        }

        public ProtoBufExtraDataOrBuilder getExtrasOrBuilder(int index) {
            return this.extras_.get(index);
        }

        @Override
        public int getResult() {
            return this.result_;
        }

        @Override
        public String getFuncVersions() {
            return this.funcVersions_;
        }

        @Override
        public ByteString getFuncVersionsBytes() {
            return ByteString.copyFromUtf8(this.funcVersions_);
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(ProtoBufFuncValue.class, DEFAULT_INSTANCE);
        }

        private ProtoBufFuncValue() {
        }

        private void ensureExtrasIsMutable() {
            if (!this.extras_.isModifiable()) {
                this.extras_ = GeneratedMessageLite.mutableCopy(this.extras_);
            }
        }

        private void setExtras(int index, ProtoBufExtraData.Builder builderForValue) {
            ensureExtrasIsMutable();
            this.extras_.set(index, builderForValue.build());
        }

        private void addExtras(ProtoBufExtraData.Builder builderForValue) {
            ensureExtrasIsMutable();
            this.extras_.add(builderForValue.build());
        }

        private void addExtras(int index, ProtoBufExtraData.Builder builderForValue) {
            ensureExtrasIsMutable();
            this.extras_.add(index, builderForValue.build());
        }

        public static final class Builder extends GeneratedMessageLite.Builder<ProtoBufFuncValue, Builder> implements ProtoBufFuncValueOrBuilder {
            private Builder() {
                super(ProtoBufFuncValue.DEFAULT_INSTANCE);
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufFuncValueOrBuilder
            public int getId() {
                return this.instance.getId();
            }

            public Builder setId(int value) {
                copyOnWrite();
                this.instance.setId(value);
                return this;
            }

            public Builder clearId() {
                copyOnWrite();
                this.instance.clearId();
                return this;
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufFuncValueOrBuilder
            public String getFuncName() {
                return this.instance.getFuncName();
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufFuncValueOrBuilder
            public ByteString getFuncNameBytes() {
                return this.instance.getFuncNameBytes();
            }

            public Builder setFuncName(String value) {
                copyOnWrite();
                this.instance.setFuncName(value);
                return this;
            }

            public Builder setFuncNameBytes(ByteString value) {
                copyOnWrite();
                this.instance.setFuncNameBytes(value);
                return this;
            }

            public Builder clearFuncName() {
                copyOnWrite();
                this.instance.clearFuncName();
                return this;
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufFuncValueOrBuilder
            public String getStatus() {
                return this.instance.getStatus();
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufFuncValueOrBuilder
            public ByteString getStatusBytes() {
                return this.instance.getStatusBytes();
            }

            public Builder setStatus(String value) {
                copyOnWrite();
                this.instance.setStatus(value);
                return this;
            }

            public Builder setStatusBytes(ByteString value) {
                copyOnWrite();
                this.instance.setStatusBytes(value);
                return this;
            }

            public Builder clearStatus() {
                copyOnWrite();
                this.instance.clearStatus();
                return this;
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufFuncValueOrBuilder
            public List<ProtoBufExtraData> getExtrasList() {
                return Collections.unmodifiableList(this.instance.getExtrasList());
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufFuncValueOrBuilder
            public int getExtrasCount() {
                return this.instance.getExtrasCount();
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufFuncValueOrBuilder
            public ProtoBufExtraData getExtras(int index) {
                return this.instance.getExtras(index);
            }

            public Builder setExtras(int index, ProtoBufExtraData value) {
                copyOnWrite();
                this.instance.setExtras(index, value);
                return this;
            }

            public Builder setExtras(int index, ProtoBufExtraData.Builder builderForValue) {
                copyOnWrite();
                this.instance.setExtras(index, builderForValue);
                return this;
            }

            public Builder addExtras(ProtoBufExtraData value) {
                copyOnWrite();
                this.instance.addExtras(value);
                return this;
            }

            public Builder addExtras(int index, ProtoBufExtraData value) {
                copyOnWrite();
                this.instance.addExtras(index, value);
                return this;
            }

            public Builder addExtras(ProtoBufExtraData.Builder builderForValue) {
                copyOnWrite();
                this.instance.addExtras(builderForValue);
                return this;
            }

            public Builder addExtras(int index, ProtoBufExtraData.Builder builderForValue) {
                copyOnWrite();
                this.instance.addExtras(index, builderForValue);
                return this;
            }

            public Builder addAllExtras(Iterable<? extends ProtoBufExtraData> values) {
                copyOnWrite();
                this.instance.addAllExtras(values);
                return this;
            }

            public Builder removeExtras(int index) {
                copyOnWrite();
                this.instance.removeExtras(index);
                return this;
            }

            public Builder clearExtras() {
                copyOnWrite();
                this.instance.clearExtras();
                return this;
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufFuncValueOrBuilder
            public int getResult() {
                return this.instance.getResult();
            }

            public Builder setResult(int value) {
                copyOnWrite();
                this.instance.setResult(value);
                return this;
            }

            public Builder clearResult() {
                copyOnWrite();
                this.instance.clearResult();
                return this;
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufFuncValueOrBuilder
            public String getFuncVersions() {
                return this.instance.getFuncVersions();
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufFuncValueOrBuilder
            public ByteString getFuncVersionsBytes() {
                return this.instance.getFuncVersionsBytes();
            }

            public Builder setFuncVersions(String value) {
                copyOnWrite();
                this.instance.setFuncVersions(value);
                return this;
            }

            public Builder setFuncVersionsBytes(ByteString value) {
                copyOnWrite();
                this.instance.setFuncVersionsBytes(value);
                return this;
            }

            public Builder clearFuncVersions() {
                copyOnWrite();
                this.instance.clearFuncVersions();
                return this;
            }
        }

        public static Builder newBuilder(ProtoBufFuncValue prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static ProtoBufFuncValue parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ProtoBufFuncValue parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ProtoBufFuncValue parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ProtoBufFuncValue parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProtoBufFuncValue parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProtoBufFuncValue parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProtoBufFuncValue parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoBufFuncValue parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ProtoBufFuncValue parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoBufFuncValue parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
    }

    public static final class ProtoBufClientValue
            extends GeneratedMessageLite<ProtoBufClientValue, ProtoBufClientValue.Builder>
            implements ProtoBufClientValueOrBuilder {
        public static final int PARAMS_FIELD_NUMBER = 1;
        private static final ProtoBufClientValue DEFAULT_INSTANCE = new ProtoBufClientValue();
        private static volatile Parser<ProtoBufClientValue> PARSER;
        private Internal.ProtobufList<ProtoBufFuncValue> params_ = GeneratedMessageLite.emptyProtobufList();

        private void clearParams() {
            this.params_ = GeneratedMessageLite.emptyProtobufList();
        }

        public static ProtoBufClientValue getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static ProtoBufClientValue parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoBufClientValue parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<ProtoBufClientValue> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setParams(int index, ProtoBufFuncValue value) {
            if (value != null) {
                ensureParamsIsMutable();
                this.params_.set(index, value);
                return;
            }
            throw null;
        }

        private void addParams(ProtoBufFuncValue value) {
            if (value != null) {
                ensureParamsIsMutable();
                this.params_.add(value);
                return;
            }
            throw null;
        }

        private void addParams(int index, ProtoBufFuncValue value) {
            if (value != null) {
                ensureParamsIsMutable();
                this.params_.add(index, value);
                return;
            }
            throw null;
        }

        private void addAllParams(Iterable<? extends ProtoBufFuncValue> values) {
            ensureParamsIsMutable();
            AbstractMessageLite.addAll(values, (List) this.params_);
        }

        private void removeParams(int index) {
            ensureParamsIsMutable();
            this.params_.remove(index);
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ProtoBufClientValue();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b", new Object[]{"params_", ProtoBufFuncValue.class});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<ProtoBufClientValue> parser = PARSER;
                    if (parser == null) {
                        synchronized (ProtoBufClientValue.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        @Override
        public List<ProtoBufFuncValue> getParamsList() {
            return this.params_;
        }

        public List<? extends ProtoBufFuncValueOrBuilder> getParamsOrBuilderList() {
            return this.params_;
        }

        @Override
        public int getParamsCount() {
            return this.params_.size();
        }

        @Override
        public ProtoBufFuncValue getParams(int index) {
            return this.params_.get(index);
        }

        public ProtoBufFuncValueOrBuilder getParamsOrBuilder(int index) {
            return this.params_.get(index);
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(ProtoBufClientValue.class, DEFAULT_INSTANCE);
        }

        private ProtoBufClientValue() {
        }

        private void ensureParamsIsMutable() {
            if (!this.params_.isModifiable()) {
                this.params_ = GeneratedMessageLite.mutableCopy(this.params_);
            }
        }

        private void setParams(int index, ProtoBufFuncValue.Builder builderForValue) {
            ensureParamsIsMutable();
            this.params_.set(index, builderForValue.build());
        }

        private void addParams(ProtoBufFuncValue.Builder builderForValue) {
            ensureParamsIsMutable();
            this.params_.add(builderForValue.build());
        }

        private void addParams(int index, ProtoBufFuncValue.Builder builderForValue) {
            ensureParamsIsMutable();
            this.params_.add(index, builderForValue.build());
        }

        public static final class Builder extends GeneratedMessageLite.Builder<ProtoBufClientValue, Builder> implements ProtoBufClientValueOrBuilder {
            private Builder() {
                super(ProtoBufClientValue.DEFAULT_INSTANCE);
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufClientValueOrBuilder
            public List<ProtoBufFuncValue> getParamsList() {
                return Collections.unmodifiableList(this.instance.getParamsList());
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufClientValueOrBuilder
            public int getParamsCount() {
                return this.instance.getParamsCount();
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufClientValueOrBuilder
            public ProtoBufFuncValue getParams(int index) {
                return this.instance.getParams(index);
            }

            public Builder setParams(int index, ProtoBufFuncValue value) {
                copyOnWrite();
                this.instance.setParams(index, value);
                return this;
            }

            public Builder setParams(int index, ProtoBufFuncValue.Builder builderForValue) {
                copyOnWrite();
                this.instance.setParams(index, builderForValue);
                return this;
            }

            public Builder addParams(ProtoBufFuncValue value) {
                copyOnWrite();
                this.instance.addParams(value);
                return this;
            }

            public Builder addParams(int index, ProtoBufFuncValue value) {
                copyOnWrite();
                this.instance.addParams(index, value);
                return this;
            }

            public Builder addParams(ProtoBufFuncValue.Builder builderForValue) {
                copyOnWrite();
                this.instance.addParams(builderForValue);
                return this;
            }

            public Builder addParams(int index, ProtoBufFuncValue.Builder builderForValue) {
                copyOnWrite();
                this.instance.addParams(index, builderForValue);
                return this;
            }

            public Builder addAllParams(Iterable<? extends ProtoBufFuncValue> values) {
                copyOnWrite();
                this.instance.addAllParams(values);
                return this;
            }

            public Builder removeParams(int index) {
                copyOnWrite();
                this.instance.removeParams(index);
                return this;
            }

            public Builder clearParams() {
                copyOnWrite();
                this.instance.clearParams();
                return this;
            }
        }

        public static Builder newBuilder(ProtoBufClientValue prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static ProtoBufClientValue parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ProtoBufClientValue parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ProtoBufClientValue parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ProtoBufClientValue parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProtoBufClientValue parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProtoBufClientValue parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProtoBufClientValue parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoBufClientValue parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ProtoBufClientValue parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoBufClientValue parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
    }

    public static final class ProtoBufParam extends GeneratedMessageLite<ProtoBufParam, ProtoBufParam.Builder> implements ProtoBufParamOrBuilder {
        public static final int ANDROID_ID_FIELD_NUMBER = 16;
        public static final int BETA_FIELD_NUMBER = 13;
        public static final int BRAND_FIELD_NUMBER = 9;
        public static final int CHANNEL_FIELD_NUMBER = 4;
        public static final int CLIENT_TYPE_FIELD_NUMBER = 18;
        public static final int DEVICEID_FIELD_NUMBER = 7;
        public static final int DEVICETYPE_FIELD_NUMBER = 12;
        public static final int FIRSTCHANNEL_FIELD_NUMBER = 3;
        public static final int FUNC_VERSIONS_FIELD_NUMBER = 19;
        public static final int IP_FIELD_NUMBER = 15;
        public static final int LANG_FIELD_NUMBER = 11;
        public static final int MODEL_FIELD_NUMBER = 10;
        public static final int OSVERSION_FIELD_NUMBER = 5;
        public static final int PACKAGE_FIELD_NUMBER = 8;
        private static final ProtoBufParam DEFAULT_INSTANCE = new ProtoBufParam();
        private static volatile Parser<ProtoBufParam> PARSER;
        public static final int TYPE_FIELD_NUMBER = 2;
        public static final int T_FIELD_NUMBER = 1;
        public static final int USER_ID_FIELD_NUMBER = 17;
        public static final int VERSION_FIELD_NUMBER = 6;
        public static final int ZONE_FIELD_NUMBER = 14;
        private String androidId_ = "";
        private String beta_ = "";
        private String brand_ = "";
        private String channel_ = "";
        private String clientType_ = "";
        private String deviceid_ = "";
        private String devicetype_ = "";
        private String firstchannel_ = "";
        private Internal.ProtobufList<Version> funcVersions_ = GeneratedMessageLite.emptyProtobufList();
        private String ip_ = "";
        private String lang_ = "";
        private String model_ = "";
        private String osversion_ = "";
        private String package_ = "";
        private long t_;
        private String type_ = "";
        private String userId_ = "";
        private String version_ = "";
        private int zone_;

        private void clearT() {
            this.t_ = 0;
        }

        private void clearType() {
            this.type_ = getDefaultInstance().getType();
        }

        private void clearFirstchannel() {
            this.firstchannel_ = getDefaultInstance().getFirstchannel();
        }

        private void clearChannel() {
            this.channel_ = getDefaultInstance().getChannel();
        }

        private void clearOsversion() {
            this.osversion_ = getDefaultInstance().getOsversion();
        }

        private void clearVersion() {
            this.version_ = getDefaultInstance().getVersion();
        }

        private void clearDeviceid() {
            this.deviceid_ = getDefaultInstance().getDeviceid();
        }

        private void clearPackage() {
            this.package_ = getDefaultInstance().getPackage();
        }

        private void clearBrand() {
            this.brand_ = getDefaultInstance().getBrand();
        }

        private void clearModel() {
            this.model_ = getDefaultInstance().getModel();
        }

        private void clearLang() {
            this.lang_ = getDefaultInstance().getLang();
        }

        private void clearDevicetype() {
            this.devicetype_ = getDefaultInstance().getDevicetype();
        }

        private void clearBeta() {
            this.beta_ = getDefaultInstance().getBeta();
        }

        private void clearZone() {
            this.zone_ = 0;
        }

        private void clearIp() {
            this.ip_ = getDefaultInstance().getIp();
        }

        private void clearAndroidId() {
            this.androidId_ = getDefaultInstance().getAndroidId();
        }

        private void clearUserId() {
            this.userId_ = getDefaultInstance().getUserId();
        }

        private void clearClientType() {
            this.clientType_ = getDefaultInstance().getClientType();
        }

        private void clearFuncVersions() {
            this.funcVersions_ = GeneratedMessageLite.emptyProtobufList();
        }

        public static ProtoBufParam getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static ProtoBufParam parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoBufParam parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<ProtoBufParam> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setT(long value) {
            this.t_ = value;
        }

        private void setType(String value) {
            if (value != null) {
                this.type_ = value;
                return;
            }
            throw null;
        }

        private void setTypeBytes(ByteString value) {
            if (value != null) {
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.type_ = value.toStringUtf8();
                return;
            }
            throw null;
        }

        private void setFirstchannel(String value) {
            if (value != null) {
                this.firstchannel_ = value;
                return;
            }
            throw null;
        }

        private void setFirstchannelBytes(ByteString value) {
            if (value != null) {
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.firstchannel_ = value.toStringUtf8();
                return;
            }
            throw null;
        }

        private void setChannel(String value) {
            if (value != null) {
                this.channel_ = value;
                return;
            }
            throw null;
        }

        private void setChannelBytes(ByteString value) {
            if (value != null) {
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.channel_ = value.toStringUtf8();
                return;
            }
            throw null;
        }

        private void setOsversion(String value) {
            if (value != null) {
                this.osversion_ = value;
                return;
            }
            throw null;
        }

        private void setOsversionBytes(ByteString value) {
            if (value != null) {
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.osversion_ = value.toStringUtf8();
                return;
            }
            throw null;
        }

        private void setVersion(String value) {
            if (value != null) {
                this.version_ = value;
                return;
            }
            throw null;
        }

        private void setVersionBytes(ByteString value) {
            if (value != null) {
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.version_ = value.toStringUtf8();
                return;
            }
            throw null;
        }

        private void setDeviceid(String value) {
            if (value != null) {
                this.deviceid_ = value;
                return;
            }
            throw null;
        }

        private void setDeviceidBytes(ByteString value) {
            if (value != null) {
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.deviceid_ = value.toStringUtf8();
                return;
            }
            throw null;
        }

        private void setPackage(String value) {
            if (value != null) {
                this.package_ = value;
                return;
            }
            throw null;
        }

        private void setPackageBytes(ByteString value) {
            if (value != null) {
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.package_ = value.toStringUtf8();
                return;
            }
            throw null;
        }

        private void setBrand(String value) {
            if (value != null) {
                this.brand_ = value;
                return;
            }
            throw null;
        }

        private void setBrandBytes(ByteString value) {
            if (value != null) {
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.brand_ = value.toStringUtf8();
                return;
            }
            throw null;
        }

        private void setModel(String value) {
            if (value != null) {
                this.model_ = value;
                return;
            }
            throw null;
        }

        private void setModelBytes(ByteString value) {
            if (value != null) {
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.model_ = value.toStringUtf8();
                return;
            }
            throw null;
        }

        private void setLang(String value) {
            if (value != null) {
                this.lang_ = value;
                return;
            }
            throw null;
        }

        private void setLangBytes(ByteString value) {
            if (value != null) {
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.lang_ = value.toStringUtf8();
                return;
            }
            throw null;
        }

        private void setDevicetype(String value) {
            if (value != null) {
                this.devicetype_ = value;
                return;
            }
            throw null;
        }

        private void setDevicetypeBytes(ByteString value) {
            if (value != null) {
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.devicetype_ = value.toStringUtf8();
                return;
            }
            throw null;
        }

        private void setBeta(String value) {
            if (value != null) {
                this.beta_ = value;
                return;
            }
            throw null;
        }

        private void setBetaBytes(ByteString value) {
            if (value != null) {
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.beta_ = value.toStringUtf8();
                return;
            }
            throw null;
        }

        private void setZone(int value) {
            this.zone_ = value;
        }

        private void setIp(String value) {
            if (value != null) {
                this.ip_ = value;
                return;
            }
            throw null;
        }

        private void setIpBytes(ByteString value) {
            if (value != null) {
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.ip_ = value.toStringUtf8();
                return;
            }
            throw null;
        }

        private void setAndroidId(String value) {
            if (value != null) {
                this.androidId_ = value;
                return;
            }
            throw null;
        }

        private void setAndroidIdBytes(ByteString value) {
            if (value != null) {
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.androidId_ = value.toStringUtf8();
                return;
            }
            throw null;
        }

        private void setUserId(String value) {
            if (value != null) {
                this.userId_ = value;
                return;
            }
            throw null;
        }

        private void setUserIdBytes(ByteString value) {
            if (value != null) {
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.userId_ = value.toStringUtf8();
                return;
            }
            throw null;
        }

        private void setClientType(String value) {
            if (value != null) {
                this.clientType_ = value;
                return;
            }
            throw null;
        }

        private void setClientTypeBytes(ByteString value) {
            if (value != null) {
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.clientType_ = value.toStringUtf8();
                return;
            }
            throw null;
        }

        private void setFuncVersions(int index, Version value) {
            if (value != null) {
                ensureFuncVersionsIsMutable();
                this.funcVersions_.set(index, value);
                return;
            }
            throw null;
        }

        private void addFuncVersions(Version value) {
            if (value != null) {
                ensureFuncVersionsIsMutable();
                this.funcVersions_.add(value);
                return;
            }
            throw null;
        }

        private void addFuncVersions(int index, Version value) {
            if (value != null) {
                ensureFuncVersionsIsMutable();
                this.funcVersions_.add(index, value);
                return;
            }
            throw null;
        }

        private void addAllFuncVersions(Iterable<? extends Version> values) {
            ensureFuncVersionsIsMutable();
            AbstractMessageLite.addAll(values, (List) this.funcVersions_);
        }

        private void removeFuncVersions(int index) {
            ensureFuncVersionsIsMutable();
            this.funcVersions_.remove(index);
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ProtoBufParam();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0013\u0000\u0000\u0001\u0013\u0013\u0000\u0001\u0000\u0001\u0002\u0002Ȉ\u0003Ȉ\u0004Ȉ\u0005Ȉ\u0006Ȉ\u0007Ȉ\bȈ\tȈ\nȈ\u000bȈ\fȈ\rȈ\u000e\u0004\u000fȈ\u0010Ȉ\u0011Ȉ\u0012Ȉ\u0013\u001b", new Object[]{"t_", "type_", "firstchannel_", "channel_", "osversion_", "version_", "deviceid_", "package_", "brand_", "model_", "lang_", "devicetype_", "beta_", "zone_", "ip_", "androidId_", "userId_", "clientType_", "funcVersions_", Version.class});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<ProtoBufParam> parser = PARSER;
                    if (parser == null) {
                        synchronized (ProtoBufParam.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        @Override
        public long getT() {
            return this.t_;
        }

        @Override
        public String getType() {
            return this.type_;
        }

        @Override
        public ByteString getTypeBytes() {
            return ByteString.copyFromUtf8(this.type_);
        }

        @Override
        public String getFirstchannel() {
            return this.firstchannel_;
        }

        @Override
        public ByteString getFirstchannelBytes() {
            return ByteString.copyFromUtf8(this.firstchannel_);
        }

        @Override
        public String getChannel() {
            return this.channel_;
        }

        @Override
        public ByteString getChannelBytes() {
            return ByteString.copyFromUtf8(this.channel_);
        }

        @Override
        public String getOsversion() {
            return this.osversion_;
        }

        @Override
        public ByteString getOsversionBytes() {
            return ByteString.copyFromUtf8(this.osversion_);
        }

        @Override
        public String getVersion() {
            return this.version_;
        }

        @Override
        public ByteString getVersionBytes() {
            return ByteString.copyFromUtf8(this.version_);
        }

        @Override
        public String getDeviceid() {
            return this.deviceid_;
        }

        @Override
        public ByteString getDeviceidBytes() {
            return ByteString.copyFromUtf8(this.deviceid_);
        }

        @Override
        public String getPackage() {
            return this.package_;
        }

        @Override
        public ByteString getPackageBytes() {
            return ByteString.copyFromUtf8(this.package_);
        }

        @Override
        public String getBrand() {
            return this.brand_;
        }

        @Override
        public ByteString getBrandBytes() {
            return ByteString.copyFromUtf8(this.brand_);
        }

        @Override
        public String getModel() {
            return this.model_;
        }

        @Override
        public ByteString getModelBytes() {
            return ByteString.copyFromUtf8(this.model_);
        }

        @Override
        public String getLang() {
            return this.lang_;
        }

        @Override
        public ByteString getLangBytes() {
            return ByteString.copyFromUtf8(this.lang_);
        }

        @Override
        public String getDevicetype() {
            return this.devicetype_;
        }

        @Override
        public ByteString getDevicetypeBytes() {
            return ByteString.copyFromUtf8(this.devicetype_);
        }

        @Override
        public String getBeta() {
            return this.beta_;
        }

        @Override
        public ByteString getBetaBytes() {
            return ByteString.copyFromUtf8(this.beta_);
        }

        @Override
        public int getZone() {
            return this.zone_;
        }

        @Override
        public String getIp() {
            return this.ip_;
        }

        @Override
        public ByteString getIpBytes() {
            return ByteString.copyFromUtf8(this.ip_);
        }

        @Override
        public String getAndroidId() {
            return this.androidId_;
        }

        @Override
        public ByteString getAndroidIdBytes() {
            return ByteString.copyFromUtf8(this.androidId_);
        }

        @Override
        public String getUserId() {
            return this.userId_;
        }

        @Override
        public ByteString getUserIdBytes() {
            return ByteString.copyFromUtf8(this.userId_);
        }

        @Override
        public String getClientType() {
            return this.clientType_;
        }

        @Override
        public ByteString getClientTypeBytes() {
            return ByteString.copyFromUtf8(this.clientType_);
        }

        @Override
        public List<Version> getFuncVersionsList() {
            return this.funcVersions_;
        }

        public List<? extends VersionOrBuilder> getFuncVersionsOrBuilderList() {
            return this.funcVersions_;
        }

        @Override
        public int getFuncVersionsCount() {
            return this.funcVersions_.size();
        }

        @Override
        public Version getFuncVersions(int index) {
            return this.funcVersions_.get(index);
        }

        public VersionOrBuilder getFuncVersionsOrBuilder(int index) {
            return this.funcVersions_.get(index);
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(ProtoBufParam.class, DEFAULT_INSTANCE);
        }

        private ProtoBufParam() {
        }

        private void ensureFuncVersionsIsMutable() {
            if (!this.funcVersions_.isModifiable()) {
                this.funcVersions_ = GeneratedMessageLite.mutableCopy(this.funcVersions_);
            }
        }

        private void setFuncVersions(int index, Version.Builder builderForValue) {
            ensureFuncVersionsIsMutable();
            this.funcVersions_.set(index, builderForValue.build());
        }

        private void addFuncVersions(Version.Builder builderForValue) {
            ensureFuncVersionsIsMutable();
            this.funcVersions_.add(builderForValue.build());
        }

        private void addFuncVersions(int index, Version.Builder builderForValue) {
            ensureFuncVersionsIsMutable();
            this.funcVersions_.add(index, builderForValue.build());
        }

        public static final class Builder extends GeneratedMessageLite.Builder<ProtoBufParam, Builder> implements ProtoBufParamOrBuilder {
            private Builder() {
                super(ProtoBufParam.DEFAULT_INSTANCE);
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufParamOrBuilder
            public long getT() {
                return this.instance.getT();
            }

            public Builder setT(long value) {
                copyOnWrite();
                this.instance.setT(value);
                return this;
            }

            public Builder clearT() {
                copyOnWrite();
                this.instance.clearT();
                return this;
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufParamOrBuilder
            public String getType() {
                return this.instance.getType();
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufParamOrBuilder
            public ByteString getTypeBytes() {
                return this.instance.getTypeBytes();
            }

            public Builder setType(String value) {
                copyOnWrite();
                this.instance.setType(value);
                return this;
            }

            public Builder setTypeBytes(ByteString value) {
                copyOnWrite();
                this.instance.setTypeBytes(value);
                return this;
            }

            public Builder clearType() {
                copyOnWrite();
                this.instance.clearType();
                return this;
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufParamOrBuilder
            public String getFirstchannel() {
                return this.instance.getFirstchannel();
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufParamOrBuilder
            public ByteString getFirstchannelBytes() {
                return this.instance.getFirstchannelBytes();
            }

            public Builder setFirstchannel(String value) {
                copyOnWrite();
                this.instance.setFirstchannel(value);
                return this;
            }

            public Builder setFirstchannelBytes(ByteString value) {
                copyOnWrite();
                this.instance.setFirstchannelBytes(value);
                return this;
            }

            public Builder clearFirstchannel() {
                copyOnWrite();
                this.instance.clearFirstchannel();
                return this;
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufParamOrBuilder
            public String getChannel() {
                return this.instance.getChannel();
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufParamOrBuilder
            public ByteString getChannelBytes() {
                return this.instance.getChannelBytes();
            }

            public Builder setChannel(String value) {
                copyOnWrite();
                this.instance.setChannel(value);
                return this;
            }

            public Builder setChannelBytes(ByteString value) {
                copyOnWrite();
                this.instance.setChannelBytes(value);
                return this;
            }

            public Builder clearChannel() {
                copyOnWrite();
                this.instance.clearChannel();
                return this;
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufParamOrBuilder
            public String getOsversion() {
                return this.instance.getOsversion();
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufParamOrBuilder
            public ByteString getOsversionBytes() {
                return this.instance.getOsversionBytes();
            }

            public Builder setOsversion(String value) {
                copyOnWrite();
                this.instance.setOsversion(value);
                return this;
            }

            public Builder setOsversionBytes(ByteString value) {
                copyOnWrite();
                this.instance.setOsversionBytes(value);
                return this;
            }

            public Builder clearOsversion() {
                copyOnWrite();
                this.instance.clearOsversion();
                return this;
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufParamOrBuilder
            public String getVersion() {
                return this.instance.getVersion();
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufParamOrBuilder
            public ByteString getVersionBytes() {
                return this.instance.getVersionBytes();
            }

            public Builder setVersion(String value) {
                copyOnWrite();
                this.instance.setVersion(value);
                return this;
            }

            public Builder setVersionBytes(ByteString value) {
                copyOnWrite();
                this.instance.setVersionBytes(value);
                return this;
            }

            public Builder clearVersion() {
                copyOnWrite();
                this.instance.clearVersion();
                return this;
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufParamOrBuilder
            public String getDeviceid() {
                return this.instance.getDeviceid();
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufParamOrBuilder
            public ByteString getDeviceidBytes() {
                return this.instance.getDeviceidBytes();
            }

            public Builder setDeviceid(String value) {
                copyOnWrite();
                this.instance.setDeviceid(value);
                return this;
            }

            public Builder setDeviceidBytes(ByteString value) {
                copyOnWrite();
                this.instance.setDeviceidBytes(value);
                return this;
            }

            public Builder clearDeviceid() {
                copyOnWrite();
                this.instance.clearDeviceid();
                return this;
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufParamOrBuilder
            public String getPackage() {
                return this.instance.getPackage();
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufParamOrBuilder
            public ByteString getPackageBytes() {
                return this.instance.getPackageBytes();
            }

            public Builder setPackage(String value) {
                copyOnWrite();
                this.instance.setPackage(value);
                return this;
            }

            public Builder setPackageBytes(ByteString value) {
                copyOnWrite();
                this.instance.setPackageBytes(value);
                return this;
            }

            public Builder clearPackage() {
                copyOnWrite();
                this.instance.clearPackage();
                return this;
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufParamOrBuilder
            public String getBrand() {
                return this.instance.getBrand();
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufParamOrBuilder
            public ByteString getBrandBytes() {
                return this.instance.getBrandBytes();
            }

            public Builder setBrand(String value) {
                copyOnWrite();
                this.instance.setBrand(value);
                return this;
            }

            public Builder setBrandBytes(ByteString value) {
                copyOnWrite();
                this.instance.setBrandBytes(value);
                return this;
            }

            public Builder clearBrand() {
                copyOnWrite();
                this.instance.clearBrand();
                return this;
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufParamOrBuilder
            public String getModel() {
                return this.instance.getModel();
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufParamOrBuilder
            public ByteString getModelBytes() {
                return this.instance.getModelBytes();
            }

            public Builder setModel(String value) {
                copyOnWrite();
                this.instance.setModel(value);
                return this;
            }

            public Builder setModelBytes(ByteString value) {
                copyOnWrite();
                this.instance.setModelBytes(value);
                return this;
            }

            public Builder clearModel() {
                copyOnWrite();
                this.instance.clearModel();
                return this;
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufParamOrBuilder
            public String getLang() {
                return this.instance.getLang();
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufParamOrBuilder
            public ByteString getLangBytes() {
                return this.instance.getLangBytes();
            }

            public Builder setLang(String value) {
                copyOnWrite();
                this.instance.setLang(value);
                return this;
            }

            public Builder setLangBytes(ByteString value) {
                copyOnWrite();
                this.instance.setLangBytes(value);
                return this;
            }

            public Builder clearLang() {
                copyOnWrite();
                this.instance.clearLang();
                return this;
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufParamOrBuilder
            public String getDevicetype() {
                return this.instance.getDevicetype();
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufParamOrBuilder
            public ByteString getDevicetypeBytes() {
                return this.instance.getDevicetypeBytes();
            }

            public Builder setDevicetype(String value) {
                copyOnWrite();
                this.instance.setDevicetype(value);
                return this;
            }

            public Builder setDevicetypeBytes(ByteString value) {
                copyOnWrite();
                this.instance.setDevicetypeBytes(value);
                return this;
            }

            public Builder clearDevicetype() {
                copyOnWrite();
                this.instance.clearDevicetype();
                return this;
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufParamOrBuilder
            public String getBeta() {
                return this.instance.getBeta();
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufParamOrBuilder
            public ByteString getBetaBytes() {
                return this.instance.getBetaBytes();
            }

            public Builder setBeta(String value) {
                copyOnWrite();
                this.instance.setBeta(value);
                return this;
            }

            public Builder setBetaBytes(ByteString value) {
                copyOnWrite();
                this.instance.setBetaBytes(value);
                return this;
            }

            public Builder clearBeta() {
                copyOnWrite();
                this.instance.clearBeta();
                return this;
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufParamOrBuilder
            public int getZone() {
                return this.instance.getZone();
            }

            public Builder setZone(int value) {
                copyOnWrite();
                this.instance.setZone(value);
                return this;
            }

            public Builder clearZone() {
                copyOnWrite();
                this.instance.clearZone();
                return this;
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufParamOrBuilder
            public String getIp() {
                return this.instance.getIp();
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufParamOrBuilder
            public ByteString getIpBytes() {
                return this.instance.getIpBytes();
            }

            public Builder setIp(String value) {
                copyOnWrite();
                this.instance.setIp(value);
                return this;
            }

            public Builder setIpBytes(ByteString value) {
                copyOnWrite();
                this.instance.setIpBytes(value);
                return this;
            }

            public Builder clearIp() {
                copyOnWrite();
                this.instance.clearIp();
                return this;
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufParamOrBuilder
            public String getAndroidId() {
                return this.instance.getAndroidId();
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufParamOrBuilder
            public ByteString getAndroidIdBytes() {
                return this.instance.getAndroidIdBytes();
            }

            public Builder setAndroidId(String value) {
                copyOnWrite();
                this.instance.setAndroidId(value);
                return this;
            }

            public Builder setAndroidIdBytes(ByteString value) {
                copyOnWrite();
                this.instance.setAndroidIdBytes(value);
                return this;
            }

            public Builder clearAndroidId() {
                copyOnWrite();
                this.instance.clearAndroidId();
                return this;
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufParamOrBuilder
            public String getUserId() {
                return this.instance.getUserId();
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufParamOrBuilder
            public ByteString getUserIdBytes() {
                return this.instance.getUserIdBytes();
            }

            public Builder setUserId(String value) {
                copyOnWrite();
                this.instance.setUserId(value);
                return this;
            }

            public Builder setUserIdBytes(ByteString value) {
                copyOnWrite();
                this.instance.setUserIdBytes(value);
                return this;
            }

            public Builder clearUserId() {
                copyOnWrite();
                this.instance.clearUserId();
                return this;
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufParamOrBuilder
            public String getClientType() {
                return this.instance.getClientType();
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufParamOrBuilder
            public ByteString getClientTypeBytes() {
                return this.instance.getClientTypeBytes();
            }

            public Builder setClientType(String value) {
                copyOnWrite();
                this.instance.setClientType(value);
                return this;
            }

            public Builder setClientTypeBytes(ByteString value) {
                copyOnWrite();
                this.instance.setClientTypeBytes(value);
                return this;
            }

            public Builder clearClientType() {
                copyOnWrite();
                this.instance.clearClientType();
                return this;
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufParamOrBuilder
            public List<Version> getFuncVersionsList() {
                return Collections.unmodifiableList(this.instance.getFuncVersionsList());
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufParamOrBuilder
            public int getFuncVersionsCount() {
                return this.instance.getFuncVersionsCount();
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufParamOrBuilder
            public Version getFuncVersions(int index) {
                return this.instance.getFuncVersions(index);
            }

            public Builder setFuncVersions(int index, Version value) {
                copyOnWrite();
                this.instance.setFuncVersions(index, value);
                return this;
            }

            public Builder setFuncVersions(int index, Version.Builder builderForValue) {
                copyOnWrite();
                this.instance.setFuncVersions(index, builderForValue);
                return this;
            }

            public Builder addFuncVersions(Version value) {
                copyOnWrite();
                this.instance.addFuncVersions(value);
                return this;
            }

            public Builder addFuncVersions(int index, Version value) {
                copyOnWrite();
                this.instance.addFuncVersions(index, value);
                return this;
            }

            public Builder addFuncVersions(Version.Builder builderForValue) {
                copyOnWrite();
                this.instance.addFuncVersions(builderForValue);
                return this;
            }

            public Builder addFuncVersions(int index, Version.Builder builderForValue) {
                copyOnWrite();
                this.instance.addFuncVersions(index, builderForValue);
                return this;
            }

            public Builder addAllFuncVersions(Iterable<? extends Version> values) {
                copyOnWrite();
                this.instance.addAllFuncVersions(values);
                return this;
            }

            public Builder removeFuncVersions(int index) {
                copyOnWrite();
                this.instance.removeFuncVersions(index);
                return this;
            }

            public Builder clearFuncVersions() {
                copyOnWrite();
                this.instance.clearFuncVersions();
                return this;
            }
        }

        public static Builder newBuilder(ProtoBufParam prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static ProtoBufParam parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ProtoBufParam parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ProtoBufParam parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ProtoBufParam parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProtoBufParam parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProtoBufParam parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProtoBufParam parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoBufParam parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ProtoBufParam parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoBufParam parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
    }

    public static final class Version extends GeneratedMessageLite<Version, Version.Builder> implements VersionOrBuilder {
        public static final int ID_FIELD_NUMBER = 1;
        private static final Version DEFAULT_INSTANCE = new Version();
        private static volatile Parser<Version> PARSER;
        public static final int V_FIELD_NUMBER = 2;
        private int id_;
        private String v_ = "";

        private void clearId() {
            this.id_ = 0;
        }

        private void clearV() {
            this.v_ = getDefaultInstance().getV();
        }

        public static Version getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Version parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Version parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<Version> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setId(int value) {
            this.id_ = value;
        }

        private void setV(String value) {
            if (value != null) {
                this.v_ = value;
                return;
            }
            throw null;
        }

        private void setVBytes(ByteString value) {
            if (value != null) {
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.v_ = value.toStringUtf8();
                return;
            }
            throw null;
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Version();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002Ȉ", new Object[]{"id_", "v_"});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<Version> parser = PARSER;
                    if (parser == null) {
                        synchronized (Version.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        @Override
        public int getId() {
            return this.id_;
        }

        @Override
        public String getV() {
            return this.v_;
        }

        @Override
        public ByteString getVBytes() {
            return ByteString.copyFromUtf8(this.v_);
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(Version.class, DEFAULT_INSTANCE);
        }

        private Version() {
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Version, Builder> implements VersionOrBuilder {
            private Builder() {
                super(Version.DEFAULT_INSTANCE);
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.VersionOrBuilder
            public int getId() {
                return this.instance.getId();
            }

            public Builder setId(int value) {
                copyOnWrite();
                this.instance.setId(value);
                return this;
            }

            public Builder clearId() {
                copyOnWrite();
                this.instance.clearId();
                return this;
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.VersionOrBuilder
            public String getV() {
                return this.instance.getV();
            }

            @Override // cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.VersionOrBuilder
            public ByteString getVBytes() {
                return this.instance.getVBytes();
            }

            public Builder setV(String value) {
                copyOnWrite();
                this.instance.setV(value);
                return this;
            }

            public Builder setVBytes(ByteString value) {
                copyOnWrite();
                this.instance.setVBytes(value);
                return this;
            }

            public Builder clearV() {
                copyOnWrite();
                this.instance.clearV();
                return this;
            }
        }

        public static Builder newBuilder(Version prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static Version parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Version parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Version parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Version parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Version parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Version parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Version parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Version parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Version parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Version parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
    }
}
