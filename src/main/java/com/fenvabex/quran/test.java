/*
 * Shows one page at a time by setting a drawable named "page" plus a number as the background of
 * the root layout, and lets the user move between pages. onCreate calls getData, which reads the
 * intent extras "a" and "n" and picks one of three lookup methods to set NPage. It then stores
 * NPage under "Num" in the PageNumber preferences and draws that page. Touch handling turns a
 * horizontal swipe into next or previous, and a press held over 400 ms into a dialog that either
 * saves NPage under "Number" or jumps to a typed page. NPage is the state that every one of these
 * paths reads and writes.
 */
package com.fenvabex.quran;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

public class test extends AppCompatActivity {

    /**
     * Prefix for drawable names; appending a page number gives the resource name, e.g. 12 becomes
     * "page12".
     */
    private String Page = "page";
    private ConstraintLayout layout;
    /**
     * Last built drawable name, rebuilt from Page and the current number before each lookup.
     */
    private String pageName;
    /**
     * Current page number, read by every drawing, persisting and bounds check; stays 0 if getData
     * matches nothing.
     */
    private int NPage;
    /**
     * Event times of the last press and release in milliseconds, compared in onTouchEvent to
     * detect a long press.
     */
    long startTime;
    long endTime;
    /**
     * Input field of the most recent dialog built by setting(); the negative button reads from it.
     */
    EditText et;
    /**
     * Last number parsed by GoToPage, kept even when it falls outside 1 to 607.
     */
    int NumToGo;
    String etStr;
    /**
     * Assigned only by sora's cases "0" and "1" before they read a stored page.
     */
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // Keeps the display awake while this window is showing, so the page stays visible without
        // touch.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        layout = findViewById(R.id.layouttest);

        // Must run before the preference write and the drawing below, since both use the NPage it
        // sets.
        getData();

        // Records the opened page under "Num", the same key previous, next and the jump button
        // update, so sora case "1" can return here later.
        SharedPreferences sp = getSharedPreferences("PageNumber",MODE_PRIVATE);
        SharedPreferences.Editor SPE = sp.edit();
        SPE.putInt("Num",NPage);
        SPE.apply();

        pageName = Page + NPage;
        // Looks the drawable up by name at run time; getIdentifier returns 0 when no drawable has
        // that name, e.g. "page0" when NPage was never set, and setBackgroundResource(0) then
        // leaves the layout without a background.
        int id = getResources().getIdentifier(pageName,"drawable",getPackageName());
        layout.setBackgroundResource(id);
    }

    /**
     * Chooses the lookup table from extra "a": "s" goes to sora, "a" to hezb, "j" to jozee; each
     * of these reads extra "n" and only assigns NPage.
     */
    public void getData() {
        try {

            String division = getIntent().getStringExtra("a");


            // If the "a" extra is missing, division is null and equals throws; the catch below shows the
            // exception message. A null "n" extra also throws inside the chosen switch and lands
            // in the same catch. A value that matches no case leaves NPage unchanged.
            if (division.equals("s")) {
                sora();
            }

            if (division.equals("a")) {
                hezb();
            }

            if (division.equals("j")) {
                jozee();
            }

        }catch (Exception e){
            // Any exception from the extras or the lookups ends here, so onCreate still continues
            // with whatever NPage holds.
            Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps extra "n" to a page number; "0" and "1" restore stored pages, while "2" to "116" use a
     * fixed table.
     */
    public void sora(){
        String number = getIntent().getStringExtra("n");

        switch (number){

            case "0":
                // "Number" is written only by the dialog's positive button, so this case reopens
                // the page the user saved on purpose.
                prefs=this.getSharedPreferences("PageNumber",MODE_PRIVATE);

                NPage = prefs.getInt("Number",0);
                // getInt yields the default 0 when nothing was saved; 0 names no page, so reading
                // starts at page 1 instead.
                if (NPage==0){
                    NPage=1;
                }
                break;

            case "1":
                // "Num" is rewritten on open, on each page turn and on each jump, so this case
                // resumes the last page shown.
                prefs=this.getSharedPreferences("PageNumber",MODE_PRIVATE);

                NPage = prefs.getInt("Num",0);
                if (NPage==0){
                    NPage=1;
                }
                break;

                // From here on the table never decreases as the key rises, and neighbouring keys
                // may share a page, e.g. "83" and "84" both give 587 and "104" to "106" all give
                // 601.
                case "2":
                NPage = 1;
                break;

            case "3":
                NPage = 2;
                break;

            case "4":
                NPage = 50;
                break;

            case "5":
                NPage = 77;
                break;

            case "6":
                NPage = 106;
                break;

            case "7":
                NPage = 128;
                break;

            case "8":
                NPage = 151;
                break;

            case "9":
                NPage = 177;
                break;

            case "10":
                NPage = 187;
                break;

            case "11":
                NPage = 208;
                break;

            case "12":
                NPage = 221;
                break;

            case "13":
                NPage = 235;
                break;

            case "14":
                NPage = 249;
                break;

            case "15":
                NPage = 255;
                break;

            case "16":
                NPage = 262;
                break;

            case "17":
                NPage = 267;
                break;

            case "18":
                NPage = 282;
                break;

            case "19":
                NPage = 293;
                break;

            case "20":
                NPage = 305;
                break;

            case "21":
                NPage = 312;
                break;

            case "22":
                NPage = 322;
                break;

            case "23":
                NPage = 332;
                break;

            case "24":
                NPage = 342;
                break;

            case "25":
                NPage = 350;
                break;

            case "26":
                NPage = 359;
                break;

            case "27":
                NPage = 367;
                break;

            case "28":
                NPage = 377;
                break;

            case "29":
                NPage = 385;
                break;

            case "30":
                NPage = 396;
                break;

            case "31":
                NPage = 404;
                break;

            case "32":
                NPage = 411;
                break;

            case "33":
                NPage = 415;
                break;

            case "34":
                NPage = 418;
                break;

            case "35":
                NPage = 428;
                break;

            case "36":
                NPage = 434;
                break;

            case "37":
                NPage = 440;
                break;

            case "38":
                NPage = 446;
                break;

            case "39":
                NPage = 453;
                break;

            case "40":
                NPage = 458;
                break;

            case "41":
                NPage = 467;
                break;

            case "42":
                NPage = 477;
                break;

            case "43":
                NPage = 483;
                break;

            case "44":
                NPage = 489;
                break;

            case "45":
                NPage = 496;
                break;

            case "46":
                NPage = 499;
                break;

            case "47":
                NPage = 502;
                break;

            case "48":
                NPage = 507;
                break;

            case "49":
                NPage = 511;
                break;

            case "50":
                NPage = 515;
                break;

            case "51":
                NPage = 518;
                break;

            case "52":
                NPage = 520;
                break;

            case "53":
                NPage = 523;
                break;

            case "54":
                NPage = 526;
                break;

            case "55":
                NPage = 528;
                break;

            case "56":
                NPage = 531;
                break;

            case "57":
                NPage = 534;
                break;

            case "58":
                NPage = 537;
                break;

            case "59":
                NPage = 542;
                break;

            case "60":
                NPage = 545;
                break;

            case "61":
                NPage = 549;
                break;

            case "62":
                NPage = 551;
                break;

            case "63":
                NPage = 553;
                break;

            case "64":
                NPage = 554;
                break;

            case "65":
                NPage = 556;
                break;

            case "66":
                NPage = 558;
                break;

            case "67":
                NPage = 560;
                break;

            case "68":
                NPage = 562;
                break;

            case "69":
                NPage = 564;
                break;

            case "70":
                NPage = 566;
                break;

            case "71":
                NPage = 568;
                break;

            case "72":
                NPage = 570;
                break;

            case "73":
                NPage = 572;
                break;

            case "74":
                NPage = 574;
                break;

            case "75":
                NPage = 575;
                break;

            case "76":
                NPage = 577;
                break;

            case "77":
                NPage = 578;
                break;

            case "78":
                NPage = 580;
                break;

            case "79":
                NPage = 582;
                break;

            case "80":
                NPage = 583;
                break;

            case "81":
                NPage = 585;
                break;

            case "82":
                NPage = 586;
                break;

            case "83":
                NPage = 587;
                break;

            case "84":
                NPage = 587;
                break;

            case "85":
                NPage = 589;
                break;

            case "86":
                NPage = 590;
                break;

            case "87":
                NPage = 591;
                break;

            case "88":
                NPage = 591;
                break;

            case "89":
                NPage = 592;
                break;

            case "90":
                NPage = 593;
                break;

            case "91":
                NPage = 594;
                break;

            case "92":
                NPage = 595;
                break;

            case "93":
                NPage = 595;
                break;

            case "94":
                NPage = 596;
                break;

            case "95":
                NPage = 596;
                break;

            case "96":
                NPage = 597;
                break;

            case "97":
                NPage = 597;
                break;

            case "98":
                NPage = 598;
                break;

            case "99":
                NPage = 598;
                break;

            case "100":
                NPage = 599;
                break;

            case "101":
                NPage = 599;
                break;

            case "102":
                NPage = 600;
                break;

            case "103":
                NPage = 600;
                break;

            case "104":
                NPage = 601;
                break;

            case "105":
                NPage = 601;
                break;

            case "106":
                NPage = 601;
                break;

            case "107":
                NPage = 602;
                break;

            case "108":
                NPage = 602;
                break;

            case "109":
                NPage = 602;
                break;

            case "110":
                NPage = 603;
                break;

            case "111":
                NPage = 603;
                break;

            case "112":
                NPage = 603;
                break;

            case "113":
                NPage = 604;
                break;

            case "114":
                NPage = 604;
                break;

            case "115":
                NPage = 604;
                break;

            // Highest key in this table; "117" or above matches no case and NPage keeps its prior
            // value.
            case "116":
                NPage = 605;
                break;

        }

    }

    /**
     * Maps extra "n" from "0" to "59" to fixed pages starting at 1 and ending at 591, each one 9
     * to 11 pages after the one before it.
     */
    public void hezb() {

        String number = getIntent().getStringExtra("n");

        // A switch on a null String throws NullPointerException, which getData's catch turns into
        // a toast.
        switch (number){

            case "0":
                NPage=1;
                break;

            case "1":
                NPage=11;
                break;

            case "2":
                NPage=22;
                break;

            case "3":
                NPage=32;
                break;

            case "4":
                NPage=42;
                break;

            case "5":
                NPage=51;
                break;

            case "6":
                NPage=62;
                break;

            case "7":
                NPage=72;
                break;

            case "8":
                NPage=82;
                break;

            case "9":
                NPage=92;
                break;

            case "10":
                NPage=102;
                break;

            case "11":
                NPage=111;
                break;

            case "12":
                NPage=121;
                break;

            case "13":
                NPage=132;
                break;

            case "14":
                NPage=142;
                break;

            case "15":
                NPage=151;
                break;

            case "16":
                NPage=162;
                break;

            case "17":
                NPage=173;
                break;

            case "18":
                NPage=182;
                break;

            case "19":
                NPage=192;
                break;

            case "20":
                NPage=201;
                break;

            case "21":
                NPage=212;
                break;

            case "22":
                NPage=222;
                break;

            case "23":
                NPage=231;
                break;

            case "24":
                NPage=242;
                break;

            case "25":
                NPage=252;
                break;

            case "26":
                NPage=262;
                break;

            case "27":
                NPage=272;
                break;

            case "28":
                NPage=282;
                break;

            case "29":
                NPage=292;
                break;

            case "30":
                NPage=302;
                break;

            case "31":
                NPage=312;
                break;

            case "32":
                NPage=322;
                break;

            case "33":
                NPage=332;
                break;

            case "34":
                NPage=342;
                break;

            case "35":
                NPage=352;
                break;

            case "36":
                NPage=362;
                break;

            case "37":
                NPage=371;
                break;

            case "38":
                NPage=382;
                break;

            case "39":
                NPage=392;
                break;

            case "40":
                NPage=402;
                break;

            case "41":
                NPage=413;
                break;

            case "42":
                NPage=422;
                break;

            case "43":
                NPage=431;
                break;

            case "44":
                NPage=442;
                break;

            case "45":
                NPage=451;
                break;

            case "46":
                NPage=462;
                break;

            case "47":
                NPage=472;
                break;

            case "48":
                NPage=482;
                break;

            case "49":
                NPage=491;
                break;

            case "50":
                NPage=502;
                break;

            case "51":
                NPage=513;
                break;

            case "52":
                NPage=522;
                break;

            case "53":
                NPage=531;
                break;

            case "54":
                NPage=542;
                break;

            case "55":
                NPage=553;
                break;

            case "56":
                NPage=562;
                break;

            case "57":
                NPage=572;
                break;

            case "58":
                NPage=582;
                break;

            case "59":
                NPage=591;
                break;


        }

    }

    /**
     * Maps extra "n" from "0" to "29" to fixed pages; each key k gives the same page as hezb's key
     * 2k, e.g. "1" gives 22 like hezb "2", and "29" gives 582 like hezb "58".
     */
    public void jozee() {
        String number = getIntent().getStringExtra("n");

        switch (number){

            case "0":
                NPage = 1;
                break;

            case "1":
                NPage = 22;
                break;

            case "2":
                NPage = 42;
                break;

            case "3":
                NPage = 62;
                break;

            case "4":
                NPage = 82;
                break;

            case "5":
                NPage = 102;
                break;

            case "6":
                NPage = 121;
                break;

            case "7":
                NPage = 142;
                break;

            case "8":
                NPage = 162;
                break;

            case "9":
                NPage = 182;
                break;

            case "10":
                NPage = 201;
                break;

            case "11":
                NPage = 222;
                break;

            case "12":
                NPage = 242;
                break;

            case "13":
                NPage = 262;
                break;

            case "14":
                NPage = 282;
                break;

            case "15":
                NPage = 302;
                break;

            case "16":
                NPage = 322;
                break;

            case "17":
                NPage = 342;
                break;

            case "18":
                NPage = 362;
                break;

            case "19":
                NPage = 382;
                break;

            case "20":
                NPage = 402;
                break;

            case "21":
                NPage = 422;
                break;

            case "22":
                NPage = 442;
                break;

            case "23":
                NPage = 462;
                break;

            case "24":
                NPage = 482;
                break;

            case "25":
                NPage = 502;
                break;

            case "26":
                NPage = 522;
                break;

            case "27":
                NPage = 542;
                break;

            case "28":
                NPage = 562;
                break;

            case "29":
                NPage = 582;
                break;


        }
    }

    /**
     * Jumps to the typed page if it lies in 1 to 607 and shows a toast either way; it does not
     * write preferences, so the caller persists NPage afterwards.
     */
    public void GoToPage(String s){

            // An empty or non-numeric string makes parseInt throw NumberFormatException, which
            // reaches the caller's catch before any state changes.
            NumToGo = Integer.parseInt(s);

         // Same bounds as previous and next keep; e.g. "605" is drawn as "page605", while "0" or
         // "700" leave NPage untouched and show the other toast.
         if (NumToGo<=607 && NumToGo>=1) {

             pageName = Page + NumToGo;
             // NPage is updated only after the range check passes, so a later swipe continues from
             // the jumped-to page.
             NPage = NumToGo;

             int id = getResources().getIdentifier(pageName, "drawable", getPackageName());
             layout.setBackgroundResource(id);
             Toast.makeText(getApplicationContext(), "تمّ الانتقال", Toast.LENGTH_SHORT).show();
         }else {
             Toast.makeText(getApplicationContext(), "رقم الصفحة غير موجود", Toast.LENGTH_SHORT).show();
         }
    }

    /**
     * Steps back one page, stopping at page 1, and saves the new page under "Num" so sora case "1"
     * resumes there.
     */
    public void previous(){
        // At page 1 nothing changes and nothing is written.
        if (NPage>1){
            NPage--;
            pageName = Page + NPage;
            int id = getResources().getIdentifier(pageName,"drawable",getPackageName());
            layout.setBackgroundResource(id);

            SharedPreferences sp = getSharedPreferences("PageNumber",MODE_PRIVATE);
            SharedPreferences.Editor SPE = sp.edit();
            SPE.putInt("Num",NPage);
            SPE.apply();
        }
    }

    /**
     * Steps forward one page up to 607, the same ceiling GoToPage accepts, and saves the result
     * under "Num".
     */
    public void next(){
            if (NPage<607) {
                NPage++;
                pageName = Page + NPage;
                int id = getResources().getIdentifier(pageName, "drawable", getPackageName());
                layout.setBackgroundResource(id);

                SharedPreferences sp = getSharedPreferences("PageNumber",MODE_PRIVATE);
                SharedPreferences.Editor SPE = sp.edit();
                SPE.putInt("Num",NPage);
                SPE.apply();
            }
    }

    /**
     * Builds the dialog in code each time it is called, replacing et with a fresh field whose text
     * the negative button reads.
     */
    public void setting() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        RelativeLayout dialogLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams dialogLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dialogLayout.setLayoutParams(dialogLayoutParams);
        dialogLayout.setGravity(Gravity.CLIP_VERTICAL);
        dialogLayout.setPadding(2, 2, 2, 2);

        TextView mycustomtitle = new TextView(this);
        mycustomtitle.setText("حفظ الصفحة / الإنتقال إلى صفحة");
        mycustomtitle.setPadding(40, 40, 40, 40);
        mycustomtitle.setGravity(Gravity.CENTER);
        mycustomtitle.setTextSize(20);

        et = new EditText(this);
        // Number input with a three-character filter means the typed value is at most 999, so 608
        // to 999 reach GoToPage's else branch.
        et.setInputType(InputType.TYPE_CLASS_NUMBER);
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});

        TextView label = new TextView(this);
        label.setText("رقم الصفحة");
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        labelParams.bottomMargin = 5;

        dialogLayout.addView(label, labelParams);
        dialogLayout.addView(et, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        dialog.setView(dialogLayout);
        dialog.setTitle("حفظ الصفحة / الإنتقال إلى صفحة");
        dialog.setMessage("الرجاء تحديد الصفحة" + "المراد الإنتقال إليها :");
        dialog.setCustomTitle(mycustomtitle);

        // Saves the current page under "Number", the key sora reads back for extra "n" equal to
        // "0"; it does not touch "Num".
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "حفظ الصفحة", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int n) {
               try {
                   SharedPreferences sp = getSharedPreferences("PageNumber",MODE_PRIVATE);
                   SharedPreferences.Editor SPE = sp.edit();
                   SPE.putInt("Number",NPage);
                   SPE.apply();

                   Toast.makeText(getApplicationContext(),"تمّ حفظ الصفحة",Toast.LENGTH_SHORT).show();
               }catch (Exception e){
                   Toast.makeText(getApplicationContext(), "لم نتمكّن من حفظ الصفحة", Toast.LENGTH_SHORT).show();
               }
            }
        });

        // Jumps to the page typed in et; a parse failure inside GoToPage skips the write below and
        // shows this handler's failure toast.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "انتقال", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int n) {
                try {
                    etStr = et.getText().toString();

                    GoToPage(etStr);

                    // Runs after a rejected out-of-range number too, and then stores the unchanged
                    // NPage under "Num" again.
                    SharedPreferences sp = getSharedPreferences("PageNumber",MODE_PRIVATE);
                    SharedPreferences.Editor SPE = sp.edit();
                    SPE.putInt("Num",NPage);
                    SPE.apply();

                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "لم نتمكّن من الإنتقال", Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.show();
    }

    // TAP EVENT

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

       // Records press and release times to tell a long press from a swipe; the long-press test
       // below runs for every event before the swipe logic.
       if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            startTime = ev.getEventTime();

        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
           // For a press released after 1500 ms that began at 1000 ms, endTime becomes 1500 and d
           // below is 500.
           endTime = ev.getEventTime();
        }else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
           // Zeroing makes d negative during a drag, so the long-press test cannot fire on a move;
           // the UP that follows sets endTime again.
           endTime = 0;
        }
        // Now you have the time difference
       long d = endTime - startTime;
       // Only an UP can pass: on DOWN, endTime still holds an earlier release time or 0, so d is
       // negative; with DOWN at 1000 and UP at 1300, d is 300 and the event falls through to swipe
       // handling.
       if(d > 400) {
           setting();
           // Clearing both times keeps the same pair from opening the dialog again on the next
           // event.
           endTime = 0;
           startTime = 0;
           // Returning here skips the swipe switch, so a long press never also turns a page,
           // however far the finger moved.
           return true;
       }

       switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN: {

                // Start x position in pixels, compared with the release position on ACTION_UP.
                x1 = ev.getX();
                break;
            }

            case MotionEvent.ACTION_UP:  {
                float x2 = ev.getX();
                float deltaX = x2 - x1;


                // Horizontal moves of 50 pixels or less are ignored; e.g. from 300 to 380 gives
                // deltaX 80 and turns a page, from 300 to 270 gives 30 and does nothing.
                if (Math.abs(deltaX) > MIN_DISTANCE){

                    // التقدّم صفحة
                    if(x2 > x1) {
                        // A rightward swipe (release x greater than press x) moves forward; a
                        // leftward one moves back.
                        next();
                    }
                    // رجوع صفحة
                    else {
                        previous();
                    }
                }
            }
        }
        return super.onTouchEvent(ev);
    }

        /**
         * Swipe threshold in pixels, compared with the absolute x difference between press and
         * release.
         */
        static final int MIN_DISTANCE = 50;
        /**
         * Set on every ACTION_DOWN and read on the following ACTION_UP; holds 0 until the first
         * press.
         */
        private float x1;

}
