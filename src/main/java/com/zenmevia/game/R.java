package com.zenmevia.game;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int px=2131034194;

        private drawable() {}
    }

    public static final class string {
        public static final int app_name=2131296256;

        public static final int hello=2131296300;

        private string() {}
    }
}
