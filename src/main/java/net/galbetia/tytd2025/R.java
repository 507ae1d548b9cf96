package net.galbetia.tytd2025;

public final class R {

    private R() {}

    public static final class color {

        private color() {}

        public static int black = 0x7f050021;

        public static int ic_launcher_background = 0x7f050060;

        public static int white = 0x7f0503c1;
    }

    public static final class dimen {

        private dimen() {}

        public static int fab_margin = 0x7f060092;
    }

    public static final class drawable {

        private drawable() {}

        public static int ic_add = 0x7f070086;

        public static int ic_download = 0x7f070090;

        public static int ic_launcher_background = 0x7f070094;

        public static int ic_launcher_foreground = 0x7f070095;

        public static int ic_launcher_monochrome = 0x7f070096;
    }

    public static final class id {

        private id() {}

        public static int FirstFragment = 0x7f080005;

        public static int SecondFragment = 0x7f08000d;

        public static int action_FirstFragment_to_SecondFragment = 0x7f080036;

        public static int action_SecondFragment_to_FirstFragment = 0x7f080037;

        public static int btnAccept = 0x7f08006e;

        public static int btnDownload = 0x7f08006f;

        public static int endpoint = 0x7f0800c1;

        public static int fab = 0x7f0800c9;

        public static int login_button = 0x7f08010a;

        public static int login_to_tytd2025 = 0x7f08010b;

        public static int main = 0x7f08010e;

        public static int nav_graph = 0x7f08014f;

        public static int password = 0x7f080185;

        public static int thumb = 0x7f080200;

        public static int tvAuthor = 0x7f080215;

        public static int tvTitle = 0x7f080216;

        public static int url_or_id = 0x7f08021b;

        public static int username = 0x7f08021d;

        public static int videos = 0x7f080220;
    }

    public static final class layout {

        private layout() {}

        public static int activity_login = 0x7f0b001c;

        public static int activity_main = 0x7f0b001d;

        public static int add_video_layout = 0x7f0b001e;

        public static int content_main = 0x7f0b001f;

        public static int video_item = 0x7f0b0075;
    }

    public static final class mipmap {

        private mipmap() {}

        public static int ic_launcher = 0x7f0d0000;

        public static int ic_launcher_round = 0x7f0d0001;
    }

    public static final class navigation {

        private navigation() {}

        public static int nav_graph = 0x7f0e0000;
    }

    public static final class string {

        private string() {}

        public static int action_settings = 0x7f10001b;

        public static int add_to_tytd = 0x7f10001c;

        public static int app_name = 0x7f10001e;

        public static int download = 0x7f100039;

        public static int endpoint = 0x7f10003a;

        public static int first_fragment_label = 0x7f100040;

        public static int login = 0x7f100044;

        public static int login_to_tytd2025 = 0x7f100045;

        public static int lorem_ipsum = 0x7f100046;

        public static int next = 0x7f1000c1;

        public static int password = 0x7f1000c2;

        public static int previous = 0x7f1000c7;

        public static int second_fragment_label = 0x7f1000cc;

        public static int url_or_id = 0x7f1000d1;

        public static int username = 0x7f1000d2;

        public static int video_thumbnail = 0x7f1000d3;
    }

    public static final class style {

        private style() {}

        public static int Base_Theme_TYTD2025 = 0x7f11007f;

        public static int Theme_TYTD2025 = 0x7f110351;
    }

    public static final class xml {

        private xml() {}

        public static int backup_rules = 0x7f130000;

        public static int data_extraction_rules = 0x7f130001;

        public static int network_security_config = 0x7f130007;
    }
}
