/*
 * Stacked card panel that keeps four reusable CardItemView children and binds them to a window of
 * the data list starting at isShowing, with viewList index 0 as the top card. downX and downY
 * track each gesture. A horizontal drag beyond the touch slop is intercepted and moves the top
 * card. Releasing beyond a quarter of the width advances isShowing and rebinds every card, a
 * shorter release snaps the card back, and a release that barely moved counts as a click. The
 * listener receives onShow, onCardVanish and onItemClick with indexes into the data list.
 */
package com.hyphenate.chatuidemo.card;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.dratalia.loving.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 叠放的卡片：最上面一张可左右划走，划走后下一张顶上来；轻点卡片回调 onItemClick
 */
public class CardSlidePanel extends ViewGroup {
	public static final int VANISH_TYPE_LEFT = 0;
	public static final int VANISH_TYPE_RIGHT = 1;
	/**
	 * Number of cards on screen at once; onMeasure and onLayout reserve one yOffsetStep for each
	 * card below the top one.
	 */
	private static final int VIEW_COUNT = 4;

	private final List<CardItemView> viewList = new ArrayList<CardItemView>();
	private List<CardDataItem> dataList = new ArrayList<CardDataItem>();
	private CardSwitchListener cardSwitchListener;
	/**
	 * Index in dataList of the top card; card i shows item isShowing + i. Once this reaches
	 * dataList.size(), touches are ignored.
	 */
	private int isShowing = 0;
	private final int bottomMarginTop;
	private final int yOffsetStep;
	private final int touchSlop;
	private float downX, downY;

	public interface CardSwitchListener {
		void onShow(int index);

		void onCardVanish(int index, int type);

		void onItemClick(View cardView, int index);
	}

	public CardSlidePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.card);
		bottomMarginTop = a.getDimensionPixelSize(R.styleable.card_bottomMarginTop, 0);
		yOffsetStep = a.getDimensionPixelSize(R.styleable.card_yOffsetStep, 0);
		a.recycle();
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		for (int i = 0; i < VIEW_COUNT; i++) {
			viewList.add(new CardItemView(context));
		}
		// Children are added in reverse, so viewList[0] is added last, is drawn on top and is the
		// first to receive touches.
		for (int i = VIEW_COUNT - 1; i >= 0; i--) {
			addView(viewList.get(i));
		}
	}

	public void setCardSwitchListener(CardSwitchListener cardSwitchListener) {
		this.cardSwitchListener = cardSwitchListener;
	}

	/** 显示列表里的卡片；列表是共用的，之后追加的数据也会依次显示 */
	public void fillData(List<CardDataItem> list) {
		// The list is kept by reference and not copied, so items appended later appear at the next
		// rebind.
		dataList = list;
		isShowing = 0;
		bindCards();
		if (cardSwitchListener != null && !dataList.isEmpty()) {
			cardSwitchListener.onShow(isShowing);
		}
	}

	private void bindCards() {
		for (int i = 0; i < VIEW_COUNT; i++) {
			CardItemView card = viewList.get(i);
			// Clears any drag offset left on a card that now shows a different item.
			card.setTranslationX(0);
			// Example: with 5 items and isShowing 3, cards 0 and 1 show items 3 and 4, and cards 2
			// and 3 are GONE.
			if (isShowing + i < dataList.size()) {
				card.fillData(dataList.get(isShowing + i));
				card.setVisibility(VISIBLE);
			} else {
				card.setVisibility(GONE);
			}
		}
	}

	/**
	 * The cards are rebound without any animation, so the top view shows the next item at once.
	 * The old index is captured before the increment so onCardVanish reports the card that left,
	 * and onShow fires only while an item remains.
	 */
	private void vanish(int type) {
		int index = isShowing;
		isShowing++;
		bindCards();
		if (cardSwitchListener != null) {
			cardSwitchListener.onCardVanish(index, type);
			if (isShowing < dataList.size()) {
				cardSwitchListener.onShow(isShowing);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		}
		// The down position is also recorded here, because onTouchEvent does not see the down
		// event when a child consumes it. Only moves whose horizontal distance exceeds the slop
		// are taken over, so vertical drags and taps still reach the children.
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false on the down event means no further events of that gesture arrive while
		// no card is left.
		if (isShowing >= dataList.size()) {
			return false;
		}
		CardItemView top = viewList.get(0);
		// Measured from the previous down; for ACTION_DOWN the value is unused, because downX is
		// replaced right away.
		float dx = ev.getX() - downX;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			top.setTranslationX(dx);
			return true;
		case MotionEvent.ACTION_UP:
			// Example: a width of 400 gives a threshold of 100 px, so dx -150 vanishes to the left
			// and dx 80 snaps back.
			if (Math.abs(dx) > getWidth() / 4f) {
				vanish(dx < 0 ? VANISH_TYPE_LEFT : VANISH_TYPE_RIGHT);
			} else {
				top.setTranslationX(0);
				// Counts as a tap only when the finger moved less than the slop on both axes.
				if (Math.abs(dx) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop && cardSwitchListener != null) {
					cardSwitchListener.onItemClick(top, isShowing);
				}
			}
			return true;
		// Cancel and any other action put the top card back in place.
		default:
			top.setTranslationX(0);
			return true;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Example: height 800 with no padding, bottomMarginTop 40 and yOffsetStep 20 gives 800 -
		// 40 - 60 = 700. The result is clamped at zero for small panels.
		int cardHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom() - bottomMarginTop - yOffsetStep * (VIEW_COUNT - 1));
		for (CardItemView card : viewList) {
			card.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(cardHeight, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < VIEW_COUNT; i++) {
			CardItemView card = viewList.get(i);
			// Each deeper card is pushed down one more step, so its lower edge shows below the
			// card above it.
			int top = getPaddingTop() + yOffsetStep * i;
			card.layout(getPaddingLeft(), top, getPaddingLeft() + card.getMeasuredWidth(), top + card.getMeasuredHeight());
		}
	}
}
