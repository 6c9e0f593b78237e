/*
 * Extends the printer library's label command builder with a text method that wraps long strings
 * into several TEXT commands. It also adds its own font enum, which carries each font's name and
 * dot width. addText has changeText cut the string by a per-character width, then stacks the
 * resulting lines downward. Each command is encoded with a charset picked from the font.
 */
package com.quaratia.solid.bluetooth.util.printer;

public class LabelCommand extends com.printer.command.LabelCommand {



    /**
     * Draws nothing for null or empty text. Every character is treated as fonttype width times
     * mulx dots wide, whether it is Latin or CJK, and each piece from changeText becomes its own
     * TEXT command.
     */
    public void addText(int x, int y, int width, int height,
                        final CURRENTFONTTYPE fonttype, final com.printer.command.LabelCommand.ROTATION rotation,
                        final com.printer.command.LabelCommand.FONTMUL mulx,
                        final com.printer.command.LabelCommand.FONTMUL muly, String text) {

        if(text == null || text.isEmpty()) return;
        String[] strings = changeText(text,fonttype.getWidth() * mulx.getValue(),width);
        for(int i = 0;i<strings.length;i++){
            String str = strings[i];
            // Lines step down by font width times muly; for example SIMPLIFIED_CHINESE (24) with
            // muly 2 and y 10 puts lines at y 10, 58 and 106.
            int calculatedHeight = fonttype.width * i * muly.getValue() + y;
            // Each double quote in the line is replaced by the sequence \["] before the line is
            // quoted in the command.
            String command = "TEXT " + x + "," + calculatedHeight + ",\""
                    + fonttype.getValue() + "\"," + rotation.getValue() + "," + mulx.getValue() + ","
                    + muly.getValue() + ",\"" + str.replace("\"", "\\[\"]") + "\"\r\n";
            // Big5 for traditional Chinese, EUC_KR for Korean, and GB2312 for every other font,
            // including the numbered fonts.
            if (fonttype.equals(CURRENTFONTTYPE.TRADITIONAL_CHINESE)) {
                addStrToCommand(command,"Big5");
            } else if (fonttype.equals(CURRENTFONTTYPE.KOREAN)) {
                addStrToCommand(command,"EUC_KR");
            } else {
                addStrToCommand(command,"GB2312");
            }
        }
    }

    /**
     * 按限制宽度将文字拆分为多行
     * @param str 字符串
     * @param charWidth 单个字符宽度 px
     * @param limitWidth 限制的最大宽度
     * @return String[]
     */
    private String[] changeText(String str,int charWidth,int limitWidth){
        if(str == null || str.isEmpty()) return new String[]{};//空数据处理
        char[] chars = str.toCharArray();
        StringBuilder stringBuilder = new StringBuilder();//字符拼接
        // maxLength is one more than the characters already on the line, so tLength is the line
        // width after adding the next character, and the break happens before it would overflow.
        // With charWidth 24 and limitWidth 100, widths 24, 48, 72 and 96 fit, while the fifth
        // gives 120, so each line holds 4 characters.
        int maxLength = 1;//假定 1 个字符宽度
        //遍历字符
        for(char aChar : chars){
            int tLength = maxLength * charWidth;
            //直接超宽了
            if(tLength>limitWidth){
                //截断
                stringBuilder.append("\n");//换行
                maxLength = 1;
            }
            //拼接字符
            maxLength++;
            stringBuilder.append(aChar);
        }
        // Splitting on \n also breaks at any newline already in the text, and String.split drops
        // trailing empty entries.
        return stringBuilder.toString().split("\n");
    }


    /**
     * value is the font name written into the TEXT command; width is the dot width used both as
     * the per-character wrap width and as the line step.
     */
    public enum CURRENTFONTTYPE {
        /**
         * 横向8 纵向16
         */
        FONT_1("1",8),
        /**
         * 横向12 纵向24
         */
        FONT_2("2",12),
        /**
         * 横向16 纵向32
         */
        FONT_3("3",16),
        /**
         * 横向24 纵向48
         */
        FONT_4("4",24),
        /**
         * 横向32 纵向64
         */
        FONT_5("5",32),
        /**
         * 横向14 纵向19
         */
        FONT_6("6",14),
        /**
         * 横向21 纵向27
         */
        FONT_7("7",21),
        /**
         * 横向14 纵向25
         */
        FONT_8("8",14),
        /**
         * 横向9 纵向17
         */
        FONT_9("9",9),
        /**
         * 横向12 纵向24
         */
        FONT_10("10",12),

        /**
         * 横向24 纵向24
         */
        SIMPLIFIED_CHINESE("TSS24.BF2",24),
        /**
         * 横向20 纵向20
         */
        SIMPLIFIED_CHINESE_20("TSS20.BF2",20),
        /**
         * 横向24 纵向24
         */
        TRADITIONAL_CHINESE("TST24.BF2",24),
        /**
         * 横向24 纵向24
         */
        KOREAN("K",24);
        private final String value;
        private final int width;

        CURRENTFONTTYPE(String value,int width) {
            this.value = value;
            this.width = width;
        }
        public String getValue() {
            return value;
        }
        public int getWidth() {
            return width;
        }
    }

}
