/*
 * Declares no members of its own, so it behaves exactly as BaseFragment.
 */
package cn.tortalin.fypay.base.activity;

public class BaseDbFragment extends BaseFragment {
}
