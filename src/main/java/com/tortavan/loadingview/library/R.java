package com.tortavan.loadingview.library;

public final class R {

    public static final class attr {
        
        public static final int color = 0x7f0400f3 ;
        
        public static final int progress_style = 0x7f0403ea ;
        
        public static final int ring_radius = 0x7f04043f ;
        
        public static final int ring_style = 0x7f040440 ;
        
        public static final int ring_width = 0x7f040441 ;

        private attr() {
        }
    }

    
    public static final class id {
        
        public static final int linear = 0x7f090572 ;
        
        public static final int material = 0x7f0906a1 ;
        
        public static final int round = 0x7f090884 ;
        
        public static final int square = 0x7f090ad7 ;

        private id() {
        }
    }

    
    public static final class string {
        
        public static final int app_name = 0x7f110028 ;

        private string() {
        }
    }

    
    public static final class styleable {
        
        public static final int[] LoadingView = {
            0x7f0400f3, 0x7f0403ea, 0x7f04043f, 0x7f040440,
            0x7f040441
        };
        
        public static final int LoadingView_color = 0;
        
        public static final int LoadingView_progress_style = 1;
        
        public static final int LoadingView_ring_radius = 2;
        
        public static final int LoadingView_ring_style = 3;
        
        public static final int LoadingView_ring_width = 4;

        private styleable() {
        }
    }
}
