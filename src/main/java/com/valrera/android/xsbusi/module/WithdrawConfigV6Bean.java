package com.valrera.android.xsbusi.module;

import java.util.List;

public class WithdrawConfigV6Bean {
    public XiGuaExplainV3 xiGuaExplainV3;

    public static class XiGuaExplainV3 {
        public List<WithdrawConfigs> withdrawConfigs;

        /**
         * One withdraw item. type 1 limits how often it is taken (residue left, daysUp days), and
         * spTotalGates is what it costs of the 2048 count.
         */
        public static class WithdrawConfigs {
            public int id;
            public String balance;
            public String tipBar1;
            public int type;
            public int residue;
            public int daysUp;
            public int spTotalGates;
        }
    }
}
