package app.account.api;

import java.util.List;

/**
 * An evaluation template (the enterprise's multi-criteria evaluation): its questions, each with
 * its weight and, on its first option, the rating setup (a number range and the labels of its
 * ends). Sent to the server as JSON by submitTemplate and shown and edited by the enterprise
 * evaluation pages.
 */
public class EvaluateData {
    public String id;
    public String title;
    /** The template's description. */
    public String desc;
    /** When the template was saved, in seconds. */
    public String createTs;
    public List<EvaluateQuestion> list;

    public static class EvaluateQuestion {
        /** The question type's number (ConstantDisplayUtil.getQuestionTypeName: "number" is a rating). */
        public String type;
        public String title;
    /** The template's description. */
    public String desc;
        /** The question's weight among the template's questions. */
        public String weights;
        public String describe;
        public List<EvaluateOption> list;

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        /** The description as the show page reads it. */
        public String getDesc() {
            return describe;
        }

        public static class EvaluateOption {
            public String num;
            public String linkedQuestion;
            public EvaluateExtend extend;

            public String getNum() {
                return num;
            }

            public String getLinkedQuestion() {
                return linkedQuestion;
            }

            public void setLinkedQuestion(String linkedQuestion) {
                this.linkedQuestion = linkedQuestion;
            }

            public static class EvaluateExtend {
                public EvaluateSetup setup;

                /** A rating's range (numberMin..numberMax, default numberDefault) and its ends' labels. */
                public static class EvaluateSetup {
                    public String numberMin;
                    public String numberMax;
                    public String numberDefault;
                    public String minLabel;
                    public String maxLabel;

                    public String getMinLabel() {
                        return minLabel;
                    }

                    public void setMinLabel(String minLabel) {
                        this.minLabel = minLabel;
                    }

                    public String getMaxLabel() {
                        return maxLabel;
                    }

                    public void setMaxLabel(String maxLabel) {
                        this.maxLabel = maxLabel;
                    }
                }
            }
        }
    }
}
