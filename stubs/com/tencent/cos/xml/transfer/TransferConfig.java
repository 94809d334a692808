// Stand-in for the Tencent COS upload SDK (not served by any registry): reaches no cloud storage; every upload reports failure.
package com.tencent.cos.xml.transfer;

public class TransferConfig {
    final long divisionForUpload;
    final long sliceSizeForUpload;
    final long maxSliceSize;
    final long minSliceSize;

    private TransferConfig(Builder builder) {
        divisionForUpload = builder.divisionForUpload;
        sliceSizeForUpload = builder.sliceSizeForUpload;
        maxSliceSize = builder.maxSliceSize;
        minSliceSize = builder.minSliceSize;
    }

    public static class Builder {
        private long divisionForUpload;
        private long sliceSizeForUpload;
        private long maxSliceSize;
        private long minSliceSize;

        // Files at least this large are sent in parts.
        public Builder setDivisionForUpload(long size) {
            divisionForUpload = size;
            return this;
        }

        public Builder setSliceSizeForUpload(long size) {
            sliceSizeForUpload = size;
            return this;
        }

        public Builder setMaxSliceSize(long size) {
            maxSliceSize = size;
            return this;
        }

        public Builder setMinSliceSize(long size) {
            minSliceSize = size;
            return this;
        }

        public TransferConfig build() {
            return new TransferConfig(this);
        }
    }
}
