/*
 * Pads text with full-width spaces so that each wrapped line fills a given pixel width, spreading
 * the padding between characters. justify2 reads the TextView's text and has paraBreak split it
 * into paragraphs. lineBreak fills each line greedily by measured width and hands it to
 * justifyLine with the number of full-width spaces still missing. The lines are then joined back
 * with newlines. justify only sets the view's width, and both methods take wpx in pixels as
 * measured by the view's Paint.
 */
package me.iwf.photopicker.utils;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import me.iwf.photopicker.R;

/**
 * 实现文字的左右对齐
 */
public class TextJustification {
    /**
     * 直接设置控件宽度。
     * @param txview
     * @param wpx
     */
    public static void justify( Context context, TextView txview, float wpx) {

        // 直接用过wrapcontnet进行设置。
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // The new params replace whatever the view held, keeping wrap-content height and setting
        // the width to wpx truncated to whole pixels.
        params.width=(int) wpx;
        txview.setLayoutParams(params);
    }
    /**
     * 类似于word中文本的对齐方式，左右对齐。
     * @param txview
     * @param wpx 内容宽度。
     */
    public static void justify2( Context context, TextView txview, float wpx) {

        String txt = txview.getText().toString();
        TextPaint tp = txview.getPaint();
        String res = "";

        ArrayList<String> paraList = paraBreak(txt,txview);
        for(int i=0;i<paraList.size();i++)
        {
            ArrayList<String> lines = lineBreak(context,paraList.get(i),tp,wpx);
            // Every paragraph ends with a newline, so the final one is stripped below; blank lines
            // between paragraphs are not restored.
            res+=TextUtils.join("\n",lines)+"\n";
        }
        txview.setText(res.endsWith("\n")?res.substring(0,res.length()-1):res);
        // Changes the params object the view already holds, which must be
        // LinearLayout.LayoutParams for this cast to succeed.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)txview.getLayoutParams();
        params.width=(int) wpx;
    }

    public static ArrayList<String> paraBreak(String txt,TextView txview)
    {
        ArrayList<String> paraList  = new ArrayList<>();
        // Runs of newlines count as one break, so empty paragraphs vanish and trailing newlines
        // add nothing, while a leading newline yields an empty first paragraph.
        String[] allPara = txt.split("\\n+");
        for(String one:allPara)
        {
            paraList.add(one);
        }
        return paraList;
    }

    /**
     * 行截断，正对单段落。
     * @param context
     * @param txt 需要截断的文本
     * @param tp 画笔
     * @param wpx 线性距离。
     * @return
     */
    private static  ArrayList<String> lineBreak(Context context, String txt, Paint tp, float wpx)
    {
        //自动计算行数。
        int strlen = txt.length();
        String[] all = new String[strlen];
        for(int index=0;index<txt.length();index++) {
            all[index] = txt.substring(index, index + 1);
        }

        ArrayList<String> alignTxt=new ArrayList<>();
        String temp = "";
        for (int i = 0; i < all.length; i++) {
            String cur = all[i];
            // A char stays on the line while the measured width of the line plus that char is at
            // most wpx.
            float curlen = tp.measureText(temp + cur);
            if (curlen > wpx) {
                float temlen = tp.measureText(temp);
                temp = justifyLine(context,temp, (int) ((wpx - temlen) / tp.measureText("　")), tp);
                alignTxt.add(temp);
                temp = "";
                temp += cur;

            } else {
                temp += cur;
            }
        }
        // The last line is padded the same way, so it is spread to full width too; an empty
        // paragraph yields one empty line.
        float temlen = tp.measureText(temp);
        temp = justifyLine(context,temp, (int) ((wpx - temlen) / tp.measureText("　") ), tp);
        alignTxt.add(temp);
        return alignTxt;
    }

    /**
     * 处理文本类似Word中的左右对齐效果
     * @param context
     * @param str 需要处理的字符串
     * @param space 缺少的全角空格数
     * @param tp 文本类型对象
     * @return 左右对齐的字符串
     */
    private static String justifyLine(Context context, String str, int space, Paint tp){
        //初始化参数
        String text = str;
        int textLength = text.length();
        String[] textSplit = new String[textLength];
        String[] textSplitNoColon;//用于截取真正需要处理的字符串数组
        String splitTextLast = "";//后面剩余的空格用于填充到第一个字符后面
        String justifyText = "";//返回结果对象
        String justifyTextTemp = "";//处理:和 ：位置用
        //参数判断
        if(text.equals("")){
            return text;
        }
        if(space<=0){
            return text;
        }
        //将字符串的每个字符存到数组中
        for(int i=0;i<text.length();i++){
            textSplit[i]=text.substring(i, i+1);
        }
        //IMEI 作为一个整体处理
        if(text.contains("IMEI")){
            textSplit = new String[2];
            textSplit[0] = "IMEI";
            textSplit[1] = "：";
        }

        int textLengthTemp = textSplit.length;
        // A trailing half- or full-width colon is kept out of the spacing so that it stays
        // attached to the last char.
        String identification = textSplit[textLengthTemp - 1];//获取末尾标识，判断是否是“:”或“：”
        if(identification.equals("：") || identification.equals(":")){
            textSplitNoColon = new String[textSplit.length - 1];
            System.arraycopy(textSplit, 0, textSplitNoColon, 0, textSplit.length - 1);
        }else{
            textSplitNoColon = textSplit;
        }
        //textJustification
        if(textSplitNoColon.length <= 1){
            while (space>0){
                justifyTextTemp += "　";
                space--;
            }
            justifyText = justifyTextTemp + text;
        } else if(textSplitNoColon.length == 2){
            while (space>0){
                justifyTextTemp += "　";
                space--;
            }
            justifyText = textSplitNoColon[0] + justifyTextTemp;
            for(int i = 1;i<textSplit.length;i++){
                justifyText += textSplit[i];
            }
        } else{
            // n chars have n-1 gaps; e.g. 联系电话 with space 3 gives fenmu 3 and one full-width space
            // per gap.
            int fenmu = textSplitNoColon.length-2 + 1;//每个字符间隔的确定值
            if(space%fenmu == 0){
                int val = space/fenmu;//分配的空格数量
                while (val>0){
                    justifyTextTemp += "　";
                    val--;
                }
                int textSplitLength = textSplitNoColon.length-1;

                justifyText = textSplitNoColon[0];
                for(int i = 1;i<textSplitLength;i++){
                    justifyText += justifyTextTemp;
                    justifyText += textSplitNoColon[i];
                }
                justifyText += justifyTextTemp;
                // The last char and any trailing colon follow the final gap.
                for(int i = textSplitLength;i<textSplit.length;i++){
                    justifyText += textSplit[i];
                }
            }else{//分空格
                // When the spaces don't divide evenly, the padding is redone in units of
                // R.string.blank measured by the same Paint, and the leftover units go after the
                // first char. E.g. space 4, fenmu 3 and a blank a quarter as wide give 16 units: 5
                // per gap, with 6 in the first gap.
                String blank=context.getResources().getString(R.string.blank);
                //换算为blank的数量
                space=(int)(space*tp.measureText("　")/tp.measureText(blank));
                int val = space/fenmu;//分配的空格数量
                while (val>0){
                    justifyTextTemp += blank;
                    val--;
                }
                String temp = textSplitNoColon[0];
                if(space % fenmu >  0){//分配后空格的余数
                    int last = space % fenmu;
                    while (last>0){
                        splitTextLast += blank;
                        last--;
                    }
                    temp += splitTextLast;
                }

                int textSplitLength = textSplitNoColon.length-1;
                justifyText = temp;
                for(int i = 1;i<textSplitLength;i++){
                    justifyText += justifyTextTemp;
                    justifyText += textSplitNoColon[i];
                }
                justifyText += justifyTextTemp;
                for(int i = textSplitLength;i<textSplit.length;i++){
                    justifyText += textSplit[i];
                }
            }
        }
        return justifyText;
    }
}
