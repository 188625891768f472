/*
 * Shows a settings screen made of three cards and a close button. Each card navigates to
 * yinsiFragment with a different "canshu" string: "yinsi", "xieyi" or "fankui". YinsiFragment
 * builds the name of a bundled HTML page from that string, so the card's value decides which page
 * appears. The close button sends a back press to the host activity to leave this screen.
 */
package com.gallabex.xiangsushengchengqi.page2

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.gallabex.xiangsushengchengqi.R

class SettingFragment : Fragment() {
    /**
     * These lateinit views are assigned in onCreateView, and reading them before that throws.
     */
    private lateinit var yinsiCardView: CardView
    private lateinit var xieyiCardView: CardView
    private lateinit var fankuiCardView: CardView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_setting, container, false)

        yinsiCardView = view.findViewById(R.id.yinsi_card)
        xieyiCardView = view.findViewById(R.id.xieyi_card)
        fankuiCardView = view.findViewById(R.id.fankui_card)

        // 设置隐私协议卡片的点击事件
        yinsiCardView.setOnClickListener {
            // 处理隐私协议卡片点击事件
            val bundle = Bundle().apply {
                putString("canshu", "yinsi")
            }
            // 在日志输出中打印 "mmm"
            Log.d("mmm", "yinsi")


            // All three cards use this same destination; only the bundle value differs.
            findNavController().navigate(R.id.yinsiFragment, bundle )
        }

        // 设置用户协议卡片的点击事件
        xieyiCardView.setOnClickListener {
            // 处理用户协议卡片点击事件
            val bundle = Bundle().apply {
                putString("canshu", "xieyi")
            }

            findNavController().navigate(R.id.yinsiFragment, bundle )
        }

        // 设置反馈卡片的点击事件
        fankuiCardView.setOnClickListener {
            // 处理反馈卡片点击事件
            val bundle = Bundle().apply {
                putString("canshu", "fankui")
            }

            findNavController().navigate(R.id.yinsiFragment, bundle )
        }
        // 获取按钮视图
        val closeButton = view.findViewById<Button>(R.id.third_close_button2)

        // 设置点击事件监听器
        closeButton.setOnClickListener {
            // 关键：通过 requireActivity() 来获取父级 Activity，然后调用 onBackPressed() 来关闭当前的 Fragment
            requireActivity().onBackPressed()
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        // 在日志输出中打印 "mmm"
        Log.d("mmm", "onStart onStart")

    }

}
