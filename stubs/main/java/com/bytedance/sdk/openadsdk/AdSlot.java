package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle ad SDK's AdSlot (not served here): the code id and sizes of an ad request. */
public final class AdSlot {
    private final String codeId;

    private AdSlot(Builder builder) {
        this.codeId = builder.codeId;
    }

    public String getCodeId() {
        return codeId;
    }

    public static final class Builder {
        private String codeId;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
