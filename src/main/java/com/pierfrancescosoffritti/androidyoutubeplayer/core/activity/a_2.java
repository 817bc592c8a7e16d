package com.pierfrancescosoffritti.androidyoutubeplayer.core.activity;

import c.e.a.a.b.c.h_2;
import c.e.a.a.b.d_2;
import c.e.a.a.b.e_2;

class a_2 extends c.e.a.a.b.a.a_2 {
    final YoutubeFullScreenActivity a;

    a_2(YoutubeFullScreenActivity youtubeFullScreenActivity) {
        a = youtubeFullScreenActivity;
    }

    @Override
    public void a(e_2 player, float second) {
        a.c_4 = second;
        super.a(player, second);
    }

    @Override
    public void b(e_2 player) {
        h_2.a(player, a.getLifecycle(), a.b, a.c_4);
    }

    @Override
    public void c(e_2 player, float duration) {
        super.c(player, duration);
    }

    @Override
    public void a(e_2 player, d_2 state) {
        super.a(player, state);
        if (state.equals(d_2.ENDED)) {
            h_2.a(player, a.getLifecycle(), a.b, 0.0f);
        }
    }
}
