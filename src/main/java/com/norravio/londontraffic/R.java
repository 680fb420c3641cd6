package com.norravio.londontraffic;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
        /** Animation duration in ms 
    <p>Must be an integer value, such as "<code>100</code>".
    
    <p>This is a private symbol.
        */
        public static final int animationDuration=0x7f010000;
        /** Orientation 
    <p>Must be one of the following constant values.</p>
    <table>
    <colgroup align="left" />
    <colgroup align="left" />
    <colgroup align="left" />
    <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
    <tr><td><code>horizontal</code></td><td>0</td><td></td></tr>
    <tr><td><code>vertical</code></td><td>1</td><td></td></tr>
    </table>
    
    <p>This is a private symbol.
        */
        public static final int position=0x7f010001;
        /** Linear flying 
    <p>Must be one of the following constant values.</p>
    <table>
    <colgroup align="left" />
    <colgroup align="left" />
    <colgroup align="left" />
    <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
    <tr><td><code>false</code></td><td>0</td><td></td></tr>
    <tr><td><code>true</code></td><td>1</td><td></td></tr>
    </table>
    
    <p>This is a private symbol.
        */
        public static final int linearFlying=0x7f010002;
        /** Opened button handle 
    
    <p>This is a private symbol.
        */
        public static final int openedHandle=0x7f010003;
        /** Closed button handle 
    
    <p>This is a private symbol.
        */
        public static final int closedHandle=0x7f010004;
        /** Drawable when transition 
    
    <p>This is a private symbol.
        */
        public static final int transitionDrawable=0x7f010005;
        /** Animation duration in ms 
    <p>Must be an integer value, such as "<code>100</code>".
    
    <p>This is a private symbol.
        */
        public static final int transitionDrawableLength=0x7f010006;
        /** Text color on button up 
    
    <p>This is a private symbol.
        */
        public static final int transitionTextColorUp=0x7f010007;
        /** Text color on button down 
    
    <p>This is a private symbol.
        */
        public static final int transitionTextColorDown=0x7f010008;
        /** Icon 
    
    <p>This is a private symbol.
        */
        public static final int icon=0x7f010009;
    }
    public static final class color {
        public static final int black=0x7f050000;
        public static final int white=0x7f050001;
        public static final int transparent=0x7f050002;
        public static final int yellow=0x7f050003;
    }
    public static final class drawable {
        public static final int btn_calender=0x7f020000;
        public static final int btn_camera=0x7f020001;
        public static final int btn_check_off=0x7f020002;
        public static final int btn_check_on=0x7f020003;
        public static final int btn_check_selected=0x7f020004;
        public static final int btn_close=0x7f020005;
        public static final int btn_close_off=0x7f020006;
        public static final int btn_close_on=0x7f020007;
        public static final int btn_close_selected=0x7f020008;
        public static final int btn_current_location=0x7f020009;
        public static final int btn_email=0x7f02000a;
        public static final int btn_email_off=0x7f02000b;
        public static final int btn_email_on=0x7f02000c;
        public static final int btn_email_selected=0x7f02000d;
        public static final int btn_favorites_off=0x7f02000e;
        public static final int btn_favorites_on=0x7f02000f;
        public static final int btn_favorites_selected=0x7f020010;
        public static final int btn_favourites=0x7f020011;
        public static final int btn_home=0x7f020012;
        public static final int btn_home_off=0x7f020013;
        public static final int btn_home_on=0x7f020014;
        public static final int btn_home_selected=0x7f020015;
        public static final int btn_more=0x7f020016;
        public static final int btn_more_off=0x7f020017;
        public static final int btn_more_on=0x7f020018;
        public static final int btn_more_selected=0x7f020019;
        public static final int btn_ok=0x7f02001a;
        public static final int btn_refresh=0x7f02001b;
        public static final int btn_refresh_off=0x7f02001c;
        public static final int btn_refresh_on=0x7f02001d;
        public static final int btn_refresh_selected=0x7f02001e;
        public static final int btn_report=0x7f02001f;
        public static final int btn_roadmessages=0x7f020020;
        public static final int btn_roadworks=0x7f020021;
        public static final int btn_route=0x7f020022;
        public static final int btn_target=0x7f020023;
        public static final int btn_zoom=0x7f020024;
        public static final int btn_zoomin_off=0x7f020025;
        public static final int btn_zoomin_on=0x7f020026;
        public static final int btn_zoomin_selected=0x7f020027;
        public static final int checkbox=0x7f020028;
        public static final int down_arrow=0x7f020029;
        public static final int downarrow=0x7f02002a;
        public static final int downarrow_selected=0x7f02002b;
        public static final int highway_balloon=0x7f02002c;
        public static final int ic_accident=0x7f02002d;
        public static final int ic_app_icon=0x7f02002e;
        public static final int ic_breakdown=0x7f02002f;
        public static final int ic_calenders_off=0x7f020030;
        public static final int ic_calenders_on=0x7f020031;
        public static final int ic_calenders_selected=0x7f020032;
        public static final int ic_camera_disabled=0x7f020033;
        public static final int ic_camera_off=0x7f020034;
        public static final int ic_camera_on=0x7f020035;
        public static final int ic_camera_selected=0x7f020036;
        public static final int ic_event=0x7f020037;
        public static final int ic_hazard=0x7f020038;
        public static final int ic_incident=0x7f020039;
        public static final int ic_other_cause=0x7f02003a;
        public static final int ic_queue=0x7f02003b;
        public static final int ic_report_off=0x7f02003c;
        public static final int ic_report_on=0x7f02003d;
        public static final int ic_report_select=0x7f02003e;
        public static final int ic_report_selected=0x7f02003f;
        public static final int ic_roadmessage_off=0x7f020040;
        public static final int ic_roadmessage_on=0x7f020041;
        public static final int ic_roadmessage_select=0x7f020042;
        public static final int ic_roadwork_off=0x7f020043;
        public static final int ic_roadwork_on=0x7f020044;
        public static final int ic_roadwork_selected=0x7f020045;
        public static final int ic_route_off=0x7f020046;
        public static final int ic_route_on=0x7f020047;
        public static final int ic_route_selected=0x7f020048;
        public static final int ic_signal_failure=0x7f020049;
        public static final int ic_target_off=0x7f02004a;
        public static final int ic_target_on=0x7f02004b;
        public static final int ic_target_selected=0x7f02004c;
        public static final int ic_traffic_watch=0x7f02004d;
        public static final int top_switcher_collapsed_background=0x7f02004e;
        public static final int top_switcher_expanded_background=0x7f02004f;
        public static final int uparrow=0x7f020050;
        public static final int uparrow_selected=0x7f020051;
        public static final int yellow_button=0x7f020052;
    }
    public static final class id {
        public static final int top=0x7f040000;
        public static final int bottom=0x7f040001;
        public static final int left=0x7f040002;
        public static final int right=0x7f040003;
        public static final int panelHandle=0x7f040004;
        public static final int panelContent=0x7f040005;
        public static final int eMailer=0x7f040008;
        public static final int feedback=0x7f040007;
        public static final int refresher=0x7f040006;
        public static final int settings=0x7f040009;
        public static final int about=0x7f04000a;
        public static final int current=0x7f04000b;
        public static final int favourte=0x7f04000c;
        public static final int frmHomeScreen=0x7f04000d;
        public static final int customDialogLayout=0x7f04000e;
        public static final int app_name=0x7f040010;
        public static final int icon=0x7f04000f;
        public static final int crossBtn=0x7f040011;
        public static final int balloon_main_layout=0x7f040012;
        public static final int balloon_inner_layout=0x7f040013;
        public static final int cctv_image=0x7f040014;
        public static final int progress_bar_timer=0x7f040015;
        public static final int moreBtn=0x7f040016;
        public static final int eMailBtn=0x7f040017;
        public static final int refreshBtn=0x7f040018;
        public static final int favBtn=0x7f040019;
        public static final int customdialog=0x7f04001a;
        public static final int progress_bar_table_row1=0x7f04001b;
        public static final int progress_bar_timer1=0x7f04001c;
        public static final int cctv_image1=0x7f04001d;
        public static final int linearLayout1=0x7f04001e;
        public static final int camera_icon=0x7f04001f;
        public static final int headline=0x7f040020;
        public static final int progress_bar_table_row=0x7f040021;
        public static final int cctv_table_row=0x7f040022;
        public static final int id=0x7f040023;
        public static final int event_icon=0x7f040025;
        public static final int category=0x7f040026;
        public static final int severity=0x7f040027;
        public static final int RemarkDateTime=0x7f040028;
        public static final int EventDescription=0x7f040029;
        public static final int EventStart=0x7f04002a;
        public static final int EventEnd=0x7f04002b;
        public static final int description=0x7f04002c;
        public static final int txtViewTransportForLondon=0x7f04002d;
        public static final int pBarLoadingCameras=0x7f04002e;
        public static final int txtViewLoadingCameras=0x7f04002f;
        public static final int pBarLoadingIncidents=0x7f040030;
        public static final int txtViewLoadingIncidents=0x7f040031;
        public static final int btnGoogleMaps=0x7f040032;
        public static final int mapview=0x7f040033;
        public static final int idHomeScreen=0x7f040034;
        public static final int tblPlanMyRoute=0x7f040035;
        public static final int etxtFromLocation=0x7f040036;
        public static final int etxtEndPoint=0x7f040037;
        public static final int btnPlanMyRoute=0x7f040038;
        public static final int btnCancel=0x7f040039;
        public static final int ScrollView01=0x7f040024;
        public static final int RoadMessage=0x7f04003a;
        public static final int RoadMessageDate=0x7f04003b;
        public static final int scroller=0x7f04003c;
        public static final int text_header=0x7f04003d;
        public static final int imgview=0x7f04003f;
        public static final int textCatServer=0x7f040041;
        public static final int textCatSerious=0x7f040042;
        public static final int textCatModerate=0x7f040043;
        public static final int chkboxCongextion=0x7f04003e;
        public static final int text_cat_congestions=0x7f040040;
        public static final int chkboxCongextionServer=0x7f040044;
        public static final int chkboxCongextionSerious=0x7f040045;
        public static final int chkboxCongextionModerate=0x7f040046;
        public static final int textPlannedEvent=0x7f040047;
        public static final int chkboxAllEvent=0x7f040048;
        public static final int textPlannedWorks=0x7f040049;
        public static final int chkboxAllWorks=0x7f04004a;
        public static final int text_cat_camera=0x7f04004b;
        public static final int chkboxCamera=0x7f04004c;
        public static final int okBtn=0x7f04004d;
        public static final int tblTopMenu=0x7f04004e;
        public static final int btnFavorites=0x7f04004f;
        public static final int pBarFav=0x7f040050;
        public static final int btnCurrent=0x7f040052;
        public static final int pBarCurrent=0x7f040053;
        public static final int btnCamera=0x7f040054;
        public static final int pBarCameras=0x7f040055;
        public static final int btnWorks=0x7f040056;
        public static final int pBarEvents=0x7f040057;
        public static final int btnRoadSigns=0x7f040058;
        public static final int pBarRoadSigns=0x7f040059;
        public static final int btnCalendar=0x7f04005a;
        public static final int pBarCalendar=0x7f04005b;
        public static final int btnDirections=0x7f04005c;
        public static final int View01=0x7f040051;
        public static final int btnLists=0x7f04005d;
    }
    public static final class layout {
        public static final int about_screen=0x7f030000;
        public static final int balloon_overlay=0x7f030001;
        public static final int buttons=0x7f030002;
        public static final int buttons_camera=0x7f030003;
        public static final int camera=0x7f030004;
        public static final int camera_details=0x7f030005;
        public static final int camera_details_bck=0x7f030006;
        public static final int event_details=0x7f030007;
        public static final int home_screen=0x7f030008;
        public static final int main=0x7f030009;
        public static final int road_message=0x7f03000a;
        public static final int settings=0x7f03000b;
        public static final int top_menu=0x7f03000c;
    }
    public static final class menu {
        public static final int menu_main=0x7f080000;
    }
    public static final class string {
        public static final int updates=0x7f070000;
        public static final int eula=0x7f070001;
        public static final int googleDebugKey=0x7f070002;
        public static final int googleDebugKey_Serco_laptop=0x7f070003;
        public static final int googleProductionKey=0x7f070004;
        public static final int hello=0x7f070005;
        public static final int app_name=0x7f070006;
        public static final int city=0x7f070007;
        public static final int company_name=0x7f070008;
        public static final int app_description=0x7f070009;
        public static final int quit_btn=0x7f07000a;
        public static final int search_hint=0x7f07000b;
        public static final int alert_dialog_two_buttons_title=0x7f07000c;
        public static final int eMailLink=0x7f07000d;
        public static final int sendSMS=0x7f07000e;
        public static final int set_preferences=0x7f07000f;
        public static final int event_type_0=0x7f070010;
        public static final int event_type_1=0x7f070011;
        public static final int event_type_2=0x7f070012;
        public static final int event_type_3=0x7f070013;
        public static final int event_type_4=0x7f070014;
        public static final int event_type_5=0x7f070015;
        public static final int event_type_6=0x7f070016;
        public static final int category_works=0x7f070017;
        public static final int category_accident=0x7f070018;
        public static final int category_signal_failure=0x7f070019;
        public static final int category_breakdown=0x7f07001a;
        public static final int category_incident=0x7f07001b;
        public static final int category_event=0x7f07001c;
        public static final int category_hazard=0x7f07001d;
        public static final int category_other_cause=0x7f07001e;
        public static final int category_moderate=0x7f07001f;
        public static final int category_serious=0x7f070020;
        public static final int category_server=0x7f070021;
        public static final int hint_currentLocation=0x7f070022;
        public static final int hint_postCode=0x7f070023;
        public static final int btn_planMyRoute=0x7f070024;
        public static final int btn_cancel=0x7f070025;
        public static final int cat_all_events=0x7f070026;
        public static final int cat_all_works=0x7f070027;
        public static final int cat_title=0x7f070028;
        public static final int from_languages_prompt=0x7f070029;
        public static final int CrashReport_MailSubject=0x7f07002a;
        public static final int CrashReport_MailBody=0x7f07002b;
        public static final int cat_congection=0x7f07002c;
        public static final int cat_explanation=0x7f07002d;
        public static final int cat_works=0x7f07002e;
        public static final int cat_accident=0x7f07002f;
        public static final int cat_signal_failure=0x7f070030;
        public static final int cat_breakdown=0x7f070031;
        public static final int cat_hazard=0x7f070032;
        public static final int cat_incident=0x7f070033;
        public static final int cat_camera=0x7f070034;
        public static final int cat_event=0x7f070035;
        public static final int cat_other_cause=0x7f070036;
        public static final int home=0x7f070037;
        public static final int refresh=0x7f070038;
        public static final int about=0x7f070039;
        public static final int feedback=0x7f07003a;
        public static final int setting=0x7f07003b;
        public static final int favourites=0x7f07003c;
        public static final int route=0x7f07003d;
    }
    public static final class strings {
        public static final int hello=0x7f090000;
    }
    public static final class style {
        public static final int CodeFont=0x7f060000;
        public static final int ButtonText=0x7f060001;
    }
    public static final class styleable {
      /** Attributes that can be used with a IconPreferenceScreen.
    <p>Includes the following attributes:</p>
    <table>
    <colgroup align="left" />
    <colgroup align="left" />
    <tr><th>Attribute</th><th>Description</th></tr>
    <tr><td><code>{@link #IconPreferenceScreen_icon com.norravio.londontraffic:icon}</code></td><td> Icon </td></tr>
       </table>
       @see #IconPreferenceScreen_icon
     */
        public static final int[] IconPreferenceScreen={
					0x7f010009
				};
      /** <p>This symbol is the offset where the {@link com.norravio.londontraffic.R.attr#icon}
        attribute's value can be found in the {@link #IconPreferenceScreen} array.
    
    <p>Must be a reference to another resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
        <p>This may also be a reference to a resource (in the form
    "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
    theme attribute (in the form
    "<code>?[<i>package</i>:]<i>type</i>:<i>name</i></code>")
    containing a value of this type.
        @attr name com.norravio.londontraffic:icon
      */
        public static final int IconPreferenceScreen_icon=0;
      /** Attributes that can be used with a Panel.
    <p>Includes the following attributes:</p>
    <table>
    <colgroup align="left" />
    <colgroup align="left" />
    <tr><th>Attribute</th><th>Description</th></tr>
    <tr><td><code>{@link #Panel_animationDuration com.norravio.londontraffic:animationDuration}</code></td><td> Animation duration in ms </td></tr>
    <tr><td><code>{@link #Panel_closedHandle com.norravio.londontraffic:closedHandle}</code></td><td> Closed button handle </td></tr>
    <tr><td><code>{@link #Panel_linearFlying com.norravio.londontraffic:linearFlying}</code></td><td> Linear flying </td></tr>
    <tr><td><code>{@link #Panel_openedHandle com.norravio.londontraffic:openedHandle}</code></td><td> Opened button handle </td></tr>
    <tr><td><code>{@link #Panel_position com.norravio.londontraffic:position}</code></td><td> Orientation </td></tr>
       </table>
       @see #Panel_animationDuration
       @see #Panel_closedHandle
       @see #Panel_linearFlying
       @see #Panel_openedHandle
       @see #Panel_position
     */
        public static final int[] Panel={
    
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 
		0x7f010004
        };
      /** <p>This symbol is the offset where the {@link com.norravio.londontraffic.R.attr#animationDuration}
        attribute's value can be found in the {@link #Panel} array.
    
    <p>Must be an integer value, such as "<code>100</code>".
        <p>This is may also be a reference to a resource (in the form
    "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
    theme attribute (in the form
    "<code>?[<i>package</i>:]<i>type</i>:<i>name</i></code>")
    containing a value of this type.
        @attr name com.norravio.londontraffic:animationDuration
      */
        public static final int Panel_animationDuration=0;
      /** <p>This symbol is the offset where the {@link com.norravio.londontraffic:#position}
        attribute's value can be found in the {@link #Panel} array.
    
    <p>Must be one of the following constant values.</p>
    <table>
    <colgroup align="left" />
    <colgroup align="left" />
    <colgroup align="left" />
    <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
    <tr><td><code>horizontal</code></td><td>0</td><td></td></tr>
    <tr><td><code>vertical</code></td><td>1</td><td></td></tr>
    </table>
        @attr name com.norravio.londontraffic:position
      */
        public static final int Panel_position=1;
      /** <p>This symbol is the offset where the {@link com.norravio.londontraffic:#linearFlying}
        attribute's value can be found in the {@link #Panel} array.
    
    <p>Must be one of the following constant values.</p>
    <table>
    <colgroup align="left" />
    <colgroup align="left" />
    <colgroup align="left" />
    <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
    <tr><td><code>false</code></td><td>0</td><td></td></tr>
    <tr><td><code>true</code></td><td>1</td><td></td></tr>
    </table>
        @attr name com.norravio.londontraffic:linearFlying
      */
        public static final int Panel_linearFlying=2;
      /** <p>This symbol is the offset where the {@link com.norravio.londontraffic.R.attr#openedHandle}
        attribute's value can be found in the {@link #Panel} array.
    
    <p>Must be a reference to another resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
        <p>This may also be a reference to a resource (in the form
    "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
    theme attribute (in the form
    "<code>?[<i>package</i>:]<i>type</i>:<i>name</i></code>")
    containing a value of this type.
        @attr name com.norravio.londontraffic:openedHandle
      */
        public static final int Panel_openedHandle=3;
      /** <p>This symbol is the offset where the {@link com.norravio.londontraffic.R.attr#closedHandle}
        attribute's value can be found in the {@link #Panel} array.
    
    <p>Must be a reference to another resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
        <p>This may also be a reference to a resource (in the form
    "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
    theme attribute (in the form
    "<code>?[<i>package</i>:]<i>type</i>:<i>name</i></code>")
    containing a value of this type.
        @attr name com.norravio.londontraffic:closedHandle
      */
        public static final int Panel_closedHandle=4;
      /** Attributes that can be used with a SmoothButton.
    <p>Includes the following attributes:</p>
    <table>
    <colgroup align="left" />
    <colgroup align="left" />
    <tr><th>Attribute</th><th>Description</th></tr>
    <tr><td><code>{@link #SmoothButton_transitionDrawable com.norravio.londontraffic:transitionDrawable}</code></td><td> Drawable when transition </td></tr>
    <tr><td><code>{@link #SmoothButton_transitionDrawableLength com.norravio.londontraffic:transitionDrawableLength}</code></td><td> Animation duration in ms </td></tr>
    <tr><td><code>{@link #SmoothButton_transitionTextColorDown com.norravio.londontraffic:transitionTextColorDown}</code></td><td> Text color on button down </td></tr>
    <tr><td><code>{@link #SmoothButton_transitionTextColorUp com.norravio.londontraffic:transitionTextColorUp}</code></td><td> Text color on button up </td></tr>
       </table>
       @see #SmoothButton_transitionDrawable
       @see #SmoothButton_transitionDrawableLength
       @see #SmoothButton_transitionTextColorDown
       @see #SmoothButton_transitionTextColorUp
     */
        public static final int[] SmoothButton={
    
            0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008
        };
      /** <p>This symbol is the offset where the {@link com.norravio.londontraffic.R.attr#transitionDrawable}
        attribute's value can be found in the {@link #SmoothButton} array.
    
    <p>Must be a reference to another resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
        <p>This may also be a reference to a resource (in the form
    "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
    theme attribute (in the form
    "<code>?[<i>package</i>:]<i>type</i>:<i>name</i></code>")
    containing a value of this type.
        @attr name com.norravio.londontraffic:transitionDrawable
      */
        public static final int SmoothButton_transitionDrawable=0;
      /** <p>This symbol is the offset where the {@link com.norravio.londontraffic:#transitionDrawableLength}
        attribute's value can be found in the {@link #SmoothButton} array.
    
    <p>Must be an integer value, such as "<code>100</code>".
        <p>This is may also be a reference to a resource (in the form
    "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
    theme attribute (in the form
    "<code>?[<i>package</i>:]<i>type</i>:<i>name</i></code>")
    containing a value of this type.
        @attr name com.norravio.londontraffic:transitionDrawableLength
      */
        public static final int SmoothButton_transitionDrawableLength=1;
      /** <p>This symbol is the offset where the {@link com.norravio.londontraffic.R.attr#transitionTextColorUp}
        attribute's value can be found in the {@link #SmoothButton} array.
    
    <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>", "<code>#<i>argb</i></code>",
                        "<code>#<i>rrggbb</i></code>", or "<code>#<i>aarrggbb</i></code>".
        @attr name com.norravio.londontraffic:transitionTextColorUp
      */
        public static final int SmoothButton_transitionTextColorUp=2;
      /** <p>This symbol is the offset where the {@link com.norravio.londontraffic:#transitionTextColorDown}
        attribute's value can be found in the {@link #SmoothButton} array.
    
    <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>", "<code>#<i>argb</i></code>",
                        "<code>#<i>rrggbb</i></code>", or "<code>#<i>aarrggbb</i></code>".
        @attr name com.norravio.londontraffic:transitionTextColorDown
      */
        public static final int SmoothButton_transitionTextColorDown=3;
    };
}
