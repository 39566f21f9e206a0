package is.dorrezo.klukk.android.model.klukk;

import is.dorrezo.klukk.android.model.BaseResult;

/**
 * Reply to a report summary: worked minutes and sick entries of one employer in a period.
 */
public class ReportSummaryResult extends BaseResult {

    private Summary summary;

    public Summary getSummary() {
        return summary;
    }

    public static class Summary {

        private int workMinutes;
        private int sickCount;

        public int getWorkMinutes() {
            return workMinutes;
        }

        public int getSickCount() {
            return sickCount;
        }
    }
}
