/*
 * Builds the app's single PureMVC facade and wires the model and view tiers into it. Creation runs
 * through getInstance, which constructs this subclass once and stores it in Facade's inherited
 * static instance. PureMVC's Facade constructor calls initializeFacade, which calls
 * initializeModel, then initializeController, then initializeView. So every proxy registered here
 * is already in the model before any mediator is registered and its onRegister runs. Each proxy
 * and mediator is looked up later by the exact name string it was registered under, either its
 * class TAG or a literal.
 */
package com.selvalin.qiyirong.aplication;

import com.selvalin.qiyirong.model.information.InfomationProxy;
import com.selvalin.qiyirong.model.investmentside.InvestorProxy;
import com.selvalin.qiyirong.model.mine.Mineproxy;
import com.selvalin.qiyirong.model.more.MoreProxy;
import com.selvalin.qiyirong.model.project.ProjectDetailMoreFragmentMemberProxy;
import com.selvalin.qiyirong.model.project.ProjectDetailProxy;
import com.selvalin.qiyirong.model.project.ProjectFragmentProxy;
import com.selvalin.qiyirong.model.project.ProjectInvesterConditionChooseProxy;
import com.selvalin.qiyirong.model.project.ProjectInvestmentClaimantProxy;
import com.selvalin.qiyirong.model.project.ProjectRealnNameAuthenticationProxy;
import com.selvalin.qiyirong.view.WellcomeMediator;
import com.selvalin.qiyirong.view.information.InfomationFragmentMediator;
import com.selvalin.qiyirong.view.information.InformationDetailMediator;
import com.selvalin.qiyirong.view.information.projectInfomationActionFragmentMediator;
import com.selvalin.qiyirong.view.information.projectInfomationFragmentMeditor;
import com.selvalin.qiyirong.view.investmentside.CoverProjectInfoMediator;
import com.selvalin.qiyirong.view.investmentside.CoverProjectMediator;
import com.selvalin.qiyirong.view.investmentside.InstitutionsMediator;
import com.selvalin.qiyirong.view.investmentside.InvestorInfoMediator;
import com.selvalin.qiyirong.view.investmentside.PersonFramentMediator;
import com.selvalin.qiyirong.view.investmentside.SuccessfulBasicMedia;
import com.selvalin.qiyirong.view.investmentside.TheinvestorMediator;
import com.selvalin.qiyirong.view.mine.AccountSettingsMediator;
import com.selvalin.qiyirong.view.mine.AfterManagementMediator;
import com.selvalin.qiyirong.view.mine.ChangPasswordMediator;
import com.selvalin.qiyirong.view.mine.CreateGesturePasswordMediator;
import com.selvalin.qiyirong.view.mine.ForgotPasswordMediator;
import com.selvalin.qiyirong.view.mine.FragmentMineMediator;
import com.selvalin.qiyirong.view.mine.FragmentRegisterMediator;
import com.selvalin.qiyirong.view.mine.FragmentUnLoginMediator;
import com.selvalin.qiyirong.view.mine.HighestSchoolMediator;
import com.selvalin.qiyirong.view.mine.MineCircleMediator;
import com.selvalin.qiyirong.view.mine.MineProjectDetailsMediator;
import com.selvalin.qiyirong.view.mine.MineSettingsMediator;
import com.selvalin.qiyirong.view.mine.RedPacketsMediator;
import com.selvalin.qiyirong.view.mine.SetPasswordMediator;
import com.selvalin.qiyirong.view.mine.UnlockGesturePasswordMediator;
import com.selvalin.qiyirong.view.more.MoreCommonProblemMeditor;
import com.selvalin.qiyirong.view.more.MoreCrowdfundingDetailMediator;
import com.selvalin.qiyirong.view.more.MoreDetailMediator;
import com.selvalin.qiyirong.view.more.MoreMediator;
import com.selvalin.qiyirong.view.more.MoredetailListMediator;
import com.selvalin.qiyirong.view.project.FragmentProjectMediator;
import com.selvalin.qiyirong.view.project.ProjectAllTheChipsFragmentMeditor;
import com.selvalin.qiyirong.view.project.ProjectAllTheChipsMediator;
import com.selvalin.qiyirong.view.project.ProjectConfirmationInvestmentWelFiMediator;
import com.selvalin.qiyirong.view.project.ProjectDetailFragmentCommunicationMediaor;
import com.selvalin.qiyirong.view.project.ProjectDetailFragmentFinancingMediator;
import com.selvalin.qiyirong.view.project.ProjectDetailFragmentInvestmentMediator;
import com.selvalin.qiyirong.view.project.ProjectDetailFragmentTrendsMediator;
import com.selvalin.qiyirong.view.project.ProjectDetailFragmentVedioMediator;
import com.selvalin.qiyirong.view.project.ProjectDetailGoToInvestmentMediator;
import com.selvalin.qiyirong.view.project.ProjectDetailInvestmentPublicWelfareMediator;
import com.selvalin.qiyirong.view.project.ProjectDetailMediator;
import com.selvalin.qiyirong.view.project.ProjectDetailMoreFragmentMemberMediator;
import com.selvalin.qiyirong.view.project.ProjectDetailProjectDetailMedeitor;
import com.selvalin.qiyirong.view.project.ProjectDetailProjectMediator;
import com.selvalin.qiyirong.view.project.ProjectDtailQustionAMediator;
import com.selvalin.qiyirong.view.project.ProjectFollowRulesMediator;
import com.selvalin.qiyirong.view.project.ProjectInvesterConditionChooseMediator;
import com.selvalin.qiyirong.view.project.ProjectInvestmentClaimantMediator;
import com.selvalin.qiyirong.view.project.ProjectOrderConfirmationMediator;
import com.selvalin.qiyirong.view.project.ProjectOrderPublicWelfareMeditor;
import com.selvalin.qiyirong.view.project.ProjectPublicInterestFragmentMeditor;
import com.selvalin.qiyirong.view.project.ProjectQualifiedInvestorsMediator;
import com.selvalin.qiyirong.view.project.ProjectRealNameAuthenticationMediator;
import com.selvalin.qiyirong.view.project.ProjectRechargeMeditor;
import com.selvalin.qiyirong.view.project.ProjectSignCommissionAgreementMediator;
import com.selvalin.qiyirong.view.project.ReceiptAddressMediator;

import org.puremvc.java.interfaces.IFacade;
import org.puremvc.java.patterns.facade.Facade;

public class QiYiRongAplicationCaface extends Facade implements IFacade {    
	/**
	 * Private so that construction only happens through getInstance; the inherited constructor is
	 * what triggers the whole initialization sequence below.
	 */
	private QiYiRongAplicationCaface(){}
	
	  /**
	   * Lazy and unsynchronized: the first caller creates the facade, here Application.onCreate on
	   * the main thread. If the inherited static instance was already set by something else, that
	   * object is returned unchanged and none of the registrations in this class run.
	   */
	  public static Facade getInstance()
	  {
	    if (instance == null) {
	      instance = new QiYiRongAplicationCaface();
	    }
	    // The cast is needed because the inherited static field is typed by the interface, while
	    // callers such as QiYiRongAplication store the result as a Facade.
	    return (Facade) instance;
	  }

	  /**
	   * Runs during construction, before initializeView, so every proxy exists in the model before
	   * any mediator registers.
	   */
	  protected void initializeModel()
	  {
	    // The superclass call creates the Model instance; registerProxy relies on it being
	    // present.
	    super.initializeModel();
	
	    // Each proxy is named by its own TAG constant, which is the key any later retrieveProxy
	    // call must pass.
	    registerProxy(new ProjectFragmentProxy(ProjectFragmentProxy.TAG));
	    
	    registerProxy(new Mineproxy(Mineproxy.TAG));
	    
	    registerProxy(new InvestorProxy(InvestorProxy.TAG));

	    // The project detail area gets the most proxies, all from the model.project package; the
	    // ones below likewise use their own TAG constants.
	    registerProxy(new ProjectDetailProxy(ProjectDetailProxy.TAG));


	    // Each of these is registered once here and stays in the model for the life of the
	    // process, since nothing in this class removes it.
	    registerProxy(new ProjectRealnNameAuthenticationProxy(ProjectRealnNameAuthenticationProxy.TAG));
	    registerProxy(new ProjectInvestmentClaimantProxy(ProjectInvestmentClaimantProxy.TAG));
	    registerProxy(new ProjectDetailMoreFragmentMemberProxy(ProjectDetailMoreFragmentMemberProxy.TAG));
	    registerProxy(new ProjectInvesterConditionChooseProxy(ProjectInvesterConditionChooseProxy.TAG));

	    // The information and more-section proxies come last; their order relative to the project
	    // proxies only affects registration order, not lookup.
	    registerProxy(new InfomationProxy(InfomationProxy.TAG));
	    registerProxy(new MoreProxy(MoreProxy.TAG));
	  }

	  /**
	   * Runs after initializeModel, so mediators' onRegister and any proxy lookups they make can
	   * find the proxies registered above.
	   */
	  protected void initializeView()
	  {
	    // The superclass call creates the View instance that registerMediator stores into and that
	    // routes notifications to mediators' interests.
	    super.initializeView();

	    // Every mediator is constructed with a null view component, so at registration none of
	    // them holds a screen object yet.
	    registerMediator(new FragmentUnLoginMediator(FragmentUnLoginMediator.TAG, null));
	    registerMediator(new WellcomeMediator(WellcomeMediator.TAG, null));
	    registerMediator(new FragmentProjectMediator(FragmentProjectMediator.TAG, null));
	    registerMediator(new FragmentMineMediator(FragmentMineMediator.TAG, null));
	    registerMediator(new FragmentRegisterMediator(FragmentRegisterMediator.TAG, null));
	    registerMediator(new MoreMediator(MoreMediator.TAG, null));
	    registerMediator(new MoreDetailMediator(MoreDetailMediator.TAG, null));
	    registerMediator(new MoreCrowdfundingDetailMediator(MoreCrowdfundingDetailMediator.TAG, null));
	    registerMediator(new SetPasswordMediator(SetPasswordMediator.TAG, null));
	    // Registration order here is only the order onRegister is called in; notifications reach
	    // whichever registered mediators list them as interests.
	    registerMediator(new ProjectDetailMediator(ProjectDetailMediator.TAG, null));
	    registerMediator(new CreateGesturePasswordMediator(CreateGesturePasswordMediator.TAG, null));
	    registerMediator(new UnlockGesturePasswordMediator(UnlockGesturePasswordMediator.TAG, null));
	    registerMediator(new InfomationFragmentMediator(InfomationFragmentMediator.TAG, null));

	    registerMediator(new ForgotPasswordMediator(ForgotPasswordMediator.TAG, null));
	    // These mediators from the view.mine package are named by literal strings rather than a
	    // TAG constant, so any retrieveMediator or removeMediator call must use the identical
	    // text, for example "AccountSettingsMediator".
	    registerMediator(new AccountSettingsMediator("AccountSettingsMediator", null));
	    registerMediator(new HighestSchoolMediator("HighestSchoolMediator", null));
	    registerMediator(new RedPacketsMediator("RedPacketsMediator", null));
	    // Mediators from the view.project package use their TAG constants; a TAG collision with
	    // another mediator would make them share one lookup key.
	    registerMediator(new ProjectInvestmentClaimantMediator(ProjectInvestmentClaimantMediator.TAG, null));
	    registerMediator(new ProjectRealNameAuthenticationMediator(ProjectRealNameAuthenticationMediator.TAG, null));

	    // Mixed naming continues: MineSettingsMediator and ChangPasswordMediator below take
	    // literal names, while the project detail mediators take TAG constants.
	    registerMediator(new ProjectFollowRulesMediator(ProjectFollowRulesMediator.TAG, null));
	    registerMediator(new MineSettingsMediator("MineSettingsMediator", null));
	    registerMediator(new ChangPasswordMediator("ChangPasswordMediator", null));
	    registerMediator(new ProjectDetailMoreFragmentMemberMediator(ProjectDetailMoreFragmentMemberMediator.TAG, null));
	    registerMediator(new ProjectDetailFragmentVedioMediator(ProjectDetailFragmentVedioMediator.TAG, null));
	    registerMediator(new ProjectDetailFragmentCommunicationMediaor(ProjectDetailFragmentCommunicationMediaor.TAG, null));
	    registerMediator(new ProjectDtailQustionAMediator(ProjectDtailQustionAMediator.TAG, null));		    
	    registerMediator(new ProjectDetailFragmentFinancingMediator(ProjectDetailFragmentFinancingMediator.TAG, null));
	    
	    
	    // Mediators for the project detail and investment flow, all from view.project, named by
	    // TAG; InformationDetailMediator from view.information is also named by its TAG.
	    registerMediator(new ProjectQualifiedInvestorsMediator(ProjectQualifiedInvestorsMediator.TAG, null));
	    registerMediator(new ProjectInvesterConditionChooseMediator(ProjectInvesterConditionChooseMediator.TAG, null));
	    registerMediator(new ProjectDetailGoToInvestmentMediator(ProjectDetailGoToInvestmentMediator.TAG, null));
	    registerMediator(new ProjectOrderConfirmationMediator(ProjectOrderConfirmationMediator.TAG, null));
	    registerMediator(new ProjectDetailProjectMediator(ProjectDetailProjectMediator.TAG, null));
	    registerMediator(new ProjectDetailProjectDetailMedeitor(ProjectDetailProjectDetailMedeitor.TAG, null));
	    registerMediator(new InformationDetailMediator(InformationDetailMediator.TAG, null));
	    
	    // Investor-side mediators from view.investmentside, mixing the TAG constant of
	    // TheinvestorMediator with literal names such as "InvestorInfoMediator",
	    // "SuccessfulBasicMedia" and "InstitutionsMediator".
	    registerMediator(new TheinvestorMediator(TheinvestorMediator.TAG, null));
	    registerMediator(new InvestorInfoMediator("InvestorInfoMediator", null));
	    registerMediator(new ProjectAllTheChipsMediator(ProjectAllTheChipsMediator.TAG, null));
	    registerMediator(new SuccessfulBasicMedia("SuccessfulBasicMedia", null));
	    registerMediator(new InstitutionsMediator("InstitutionsMediator", null));
	    registerMediator(new ProjectDetailFragmentTrendsMediator(ProjectDetailFragmentTrendsMediator.TAG, null));
	    registerMediator(new ProjectDetailFragmentInvestmentMediator(ProjectDetailFragmentInvestmentMediator.TAG, null));
	    // ProjectRechargeMeditor uses its TAG, while MineCircleMediator on the next line is looked
	    // up by the literal "MineCircleMediator".
	    registerMediator(new ProjectRechargeMeditor(ProjectRechargeMeditor.TAG, null));
	    registerMediator(new MineCircleMediator("MineCircleMediator", null));

	    // Mediators for the public-welfare investment, receipt address and commission agreement
	    // steps, all registered by their TAG constants.
	    registerMediator(new ProjectDetailInvestmentPublicWelfareMediator(ProjectDetailInvestmentPublicWelfareMediator.TAG, null));
	    registerMediator(new ProjectConfirmationInvestmentWelFiMediator(ProjectConfirmationInvestmentWelFiMediator.TAG, null));
	    registerMediator(new ReceiptAddressMediator(ReceiptAddressMediator.TAG, null));
	    registerMediator(new ProjectSignCommissionAgreementMediator(ProjectSignCommissionAgreementMediator.TAG, null));

	    // PersonFramentMediator, MineProjectDetailsMediator, CoverProjectMediator and
	    // CoverProjectInfoMediator in this group take literal names; the rest use TAG constants,
	    // including the two lowercase-named view.information classes.
	    registerMediator(new PersonFramentMediator("PersonFramentMediator", null));
	    registerMediator(new MineProjectDetailsMediator("MineProjectDetailsMediator", null));
	    registerMediator(new ProjectAllTheChipsFragmentMeditor(ProjectAllTheChipsFragmentMeditor.TAG, null));
	    registerMediator(new ProjectPublicInterestFragmentMeditor(ProjectPublicInterestFragmentMeditor.TAG, null));
	    registerMediator(new CoverProjectMediator("CoverProjectMediator", null));
	    registerMediator(new projectInfomationFragmentMeditor(projectInfomationFragmentMeditor.TAG, null));
	    registerMediator(new projectInfomationActionFragmentMediator(projectInfomationActionFragmentMediator.TAG, null));
	    registerMediator(new CoverProjectInfoMediator("CoverProjectInfoMediator", null));

	    // Registered by its TAG like the other order-related mediators from view.project.
	    registerMediator(new ProjectOrderPublicWelfareMeditor(ProjectOrderPublicWelfareMeditor.TAG, null));

	    // The final group: AfterManagementMediator is looked up by the literal
	    // "AfterManagementMediator", while the two view.more mediators after it use their TAG
	    // constants.
	    registerMediator(new AfterManagementMediator("AfterManagementMediator", null));
	    registerMediator(new MoreCommonProblemMeditor(MoreCommonProblemMeditor.TAG, null));
	    registerMediator(new MoredetailListMediator(MoredetailListMediator.TAG, null));
	  }

	  /**
	   * Keeps PureMVC's default order of model, controller and view initialization unchanged.
	   */
	  protected void initializeFacade()
	  {
	    super.initializeFacade();
	  }
}
