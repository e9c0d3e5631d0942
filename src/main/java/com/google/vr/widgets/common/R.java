package com.google.vr.widgets.common;

public final class R {
  private R() {
  }

  public static final class dimen {
    public static final int button_padding = 2131165276;

    private dimen() {
    }
  }

  public static final class drawable {
    public static final int quantum_ic_arrow_back_white_24 = 2131231170;
    public static final int quantum_ic_cardboard_white_24 = 2131231173;
    public static final int quantum_ic_fullscreen_white_24 = 2131231174;
    public static final int quantum_ic_info_white_24 = 2131231175;

    private drawable() {
    }
  }

  public static final class id {
    public static final int control_layout;
    public static final int fullscreen_back_button;
    public static final int fullscreen_button;
    public static final int info_button;
    public static final int vr_mode_button;
    public static final int vrwidget_inner_view;

    static {
      control_layout = 2131296501;
      fullscreen_back_button = 2131296749;
      fullscreen_button = 2131296750;
      info_button = 2131296805;
      vr_mode_button = 2131297708;
      vrwidget_inner_view = 2131297709;
    }

    private id() {
    }
  }

  public static final class layout {
    public static final int ui_view_embed;

    static {
      ui_view_embed = 2131493308;
    }

    private layout() {
    }
  }

  public static final class style {
    public static final int ControlButton = 2131886330;

    private style() {
    }
  }
}
